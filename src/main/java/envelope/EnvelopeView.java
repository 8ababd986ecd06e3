/*
 * Screen-side counterpart of EnvelopePresenter: the config, the password prompt, a wrong-password
 * error and the new packet id each arrive through their own method.
 */
package envelope;

import com.alpha.origin.entity.chat.RedPacketConfig;

/**
 * Callbacks from EnvelopePresenter to the send-red-packet screen.
 */
public interface EnvelopeView {
    void exitPage();

    void onRedpacketConfigLoaded(RedPacketConfig config);

    void showFundPasswordDialog();

    void showWrongPasswordError();

    void returnEnvelopeResult(String envelopesID);

    void sendGroupMessage(String packetId);
}
