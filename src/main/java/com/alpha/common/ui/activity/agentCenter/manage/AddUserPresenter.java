/*
 * The contract between the add-sub-account screen and its presenter: lifecycle calls, seek bar
 * updates, a readiness check and the submit call.
 */
package com.alpha.common.ui.activity.agentCenter.manage;

import android.os.Bundle;

/** The add-user form's presenter: loads the agent's rebate range and adds the sub-account. */
public interface AddUserPresenter {

    void restoreState(Bundle savedInstanceState);

    void init();

    void onStart();

    void onResume();

    void pause();

    void stop();

    void onDestroy();

    /** Seek bar step to bonus group: each step is 2 above the lowest. */
    void setProgress(int progress, boolean fromUser);

    /** False until the rebate range has loaded. */
    boolean canSubmit();

    /**
     * progress is the seek bar step, not the bonus group itself. In AddUserPresenterImpl,
     * captchaToken is sent only when captchaFlag is true, and secretInfo only when antiCheatFlag
     * is true.
     */
    void submit(String captchaType, String account, int progress, String password, String realName, String phone,
                String areaCode, boolean captchaFlag, boolean antiCheatFlag, String captchaToken, String secretInfo);
}
