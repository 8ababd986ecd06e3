/*
 * Presenter contract for grabbing an envelope by id within a chat.
 */
package com.alpha.common.ui.fragment.chat;

import core.BasePresenter;

public interface EnvelopePresenter extends BasePresenter {
    void grabEnvelope(String rpId, String chatId);
}
