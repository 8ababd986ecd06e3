/*
 * Declares what TransferFragment calls on its presenter: choosing the transfer type, submitting an
 * amount with a password or bank card, and checking real-name status.
 */
package app.payment;

import android.text.Editable;

import core.BasePresenter;
import app.request.WithdrawRequest;

public interface TransferPresenter extends BasePresenter {

    void submitAmount(String amount, double available);

    void setTransferType(String type);

    void submitWithBankCard(String bankId, String amount, String password, String type);

    void submitWithPassword(double amount, String password);

    void showBankList(WithdrawRequest request);

    void setBalance(double balance);

    void onAmountChanged(Editable editable);

    boolean hasRealName();

}
