package app.recharge;

import app.chess.transfer.TransferFragment;

/**
 * The wallet's credit transfer screen as the fund page names it: moving credit between the main
 * wallet and the game platforms, the screen of {@link TransferFragment}.
 */
public class WalletTransferFragment extends TransferFragment {
}
