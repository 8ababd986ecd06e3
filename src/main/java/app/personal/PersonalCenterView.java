/*
 * Every method except showSignInfo has an empty or forwarding default, so a page overrides only
 * what it shows. Some forwards pair names whose meanings differ. setSignPoints reaches
 * updateNoticeNum, and showLevelPopup reaches openHomeItem. showBankPicker reaches
 * onBannersLoaded, where the selected index arrives as the parameter named rollTime.
 */
package app.personal;

import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import com.alpha.origin.entity.homepage.UserProfile;

import java.util.List;

/**
 * What PersonalPresenter tells the personal centre page. The two pages name the same answers
 * differently (PersonalCenterFragment / PersonalCenterFragment2); each first spelling hands over
 * to the second, so each page gets the answer under the name it implements.
 */
public interface PersonalCenterView {

    /**
     * The only abstract method, so every implementation must supply it; PersonalPresenter.sign
     * passes true for fromUpdate.
     */
    void showSignInfo(ExperienceSignInfo info, boolean fromUpdate);

    default void showHomeInfo(UserProfile profile) {
        onPersonalInfoLoaded(profile);
    }

    default void onPersonalInfoLoaded(UserProfile profile) {
    }

    /**
     * PersonalPresenter never passes null here, because it swaps a null day list for an empty one.
     */
    default void onSignDaysLoaded(List<Integer> days) {
        setSignDays(days);
    }

    default void setSignDays(List<Integer> days) {
    }

    default void setUnreadCount(int count) {
        setUnreadBadge(count);
    }

    default void setUnreadBadge(int count) {
    }

    default void updateNoticeNum(int num) {
    }

    /**
     * PersonalPresenter calls this with the combined notice count each time setCombinedNoticeCount
     * runs.
     */
    default void setSignPoints(int count) {
        updateNoticeNum(count);
    }

    default void openWithdrawPage(String supportDigital, String supportWechat, String supportAlipay, String supportBank) {
        onWithdrawTypeSelected(supportDigital, supportWechat, supportAlipay, supportBank);
    }

    default void onWithdrawTypeSelected(String hasUm, String hasWechat, String hasAlipay, String hasBank) {
    }

    default void showLevelPopup(CodeUrlInfo info) {
        openHomeItem(info);
    }

    default void openHomeItem(CodeUrlInfo urlInfo) {
    }

    default void showBankPicker(List<BankOption> options, int selectedIndex) {
        onBannersLoaded(options, selectedIndex);
    }

    default void onBannersLoaded(List<BankOption> bannerList, int rollTime) {
    }

    default void loadBankOptions() {
    }

    /**
     * PersonalPresenter calls this when queryBalanceAndSign answers with no profile; the default
     * does nothing.
     */
    default void onDataEmpty() {
    }
}
