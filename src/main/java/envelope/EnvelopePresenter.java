/*
 * Contract between the send screen and its presenter. Every method returns void, so outcomes reach
 * the screen only through EnvelopeView callbacks.
 */
package envelope;

import core.BasePresenter;

/**
 * Sends a red packet into a chat room: loads the room's limits, gates an ordinary packet behind
 * the fund password and submits it; results return through EnvelopeView.
 */
public interface EnvelopePresenter extends BasePresenter {
    void loadRedpacketConfig();

    void verifyAmount(String amount);

    /**
     * money arrives here as the typed text, while sendGroupEnvelope takes it already parsed as a
     * double.
     */
    void submitEnvelope(String money, int count, String message, String password);

    void sendGroupEnvelope(String groupId, double money, int count, int digit);
}
