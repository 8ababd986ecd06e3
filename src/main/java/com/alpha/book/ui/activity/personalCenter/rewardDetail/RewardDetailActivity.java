/*
 * Changes only the title resource; the loading and the rows all come from the account detail list.
 */
package com.alpha.book.ui.activity.personalCenter.rewardDetail;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.accountDetail.AccountDetailActivity;

/**
 * The rewards the user was credited with are lines of the account's balance changes, so this is
 * the account detail list under its own title.
 */
public class RewardDetailActivity extends AccountDetailActivity {

    @Override
    protected int titleRes() {
        return R.string.reward_detail;
    }
}
