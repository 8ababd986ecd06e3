package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the Rong Cloud IM SDK's callback holder (not served by any registry), written from
 * the app's callers: the send callback that RongIM.sendMessage reports to.
 */
public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored locally and about to be sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
