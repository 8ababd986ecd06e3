/*
 * Single callback for pages of invite codes; showExpandList is only a second name for it.
 */
package app.expand;

import com.alpha.origin.entity.agent.AgentBonus;

import java.util.List;

/** The QR share screen told the user's active invite codes. */
public interface QrCodeView {

    void onQrCodeListLoaded(int totalSize, List<AgentBonus> qrCodeList, String bankUrl, boolean add);

    /** The presenter's name for {@link #onQrCodeListLoaded}. */
    default void showExpandList(int total, List<AgentBonus> data, String rebateAmount, boolean appendMode) {
        // The arguments pass through unchanged, in the same order.
        onQrCodeListLoaded(total, data, rebateAmount, appendMode);
    }
}
