package credit;

/** The credit transfer confirmation (app.chess.transfer.CreditConfirmDialog) under this package's name. */
public class CreditConfirmDialog extends app.chess.transfer.CreditConfirmDialog {
}
