package com.alpha.common.ui.activity.gameRecord;

import android.os.Bundle;

import com.alpha.book.R;

import app.base.BaseActivity;
import app.lottery.order.BettingRecordFragment;

/** Game records as a screen of its own: the lottery bet-record page. */
public class GameRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tg_personal_menu_game_record);
        if (savedInstanceState == null) {
            BettingRecordFragment fragment = new BettingRecordFragment();
            // a cancelled bet reloads the list from its first page
            fragment.setFinishListener(() -> fragment.updateQuery(null, null, null));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
