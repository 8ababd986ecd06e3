/*
 * Declares the callbacks a transfer presenter uses to drive its screen: listing bank cards,
 * showing or hiding tips, asking for a fund password, navigating to success and checking whether
 * the entered amount is valid.
 */
package app.payment;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.WithdrawConfig;

import java.util.List;

public interface TransferView {

    void showBankCards(List<BankAccount> list);

    void showTips(SpannableStringBuilder text);

    void setTipVisible(boolean flag, SpannableStringBuilder text);

    void showTransferInfo(List<BankAccount> bankCardList, List<DigiccyInfo> digiccyList, String data, WithdrawConfig config);

    void showPasswordHint();

    void navigateToSuccess();

    void showPasswordInput();

    void showMessage(String message);

    boolean isInputValid();

}
