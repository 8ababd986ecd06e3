/*
 * Builds the screen in code as a vertical list of two switches; each switch starts from its stored
 * AppConfig value and writes back on every toggle.
 */
package com.alpha.book.ui.activity.personalCenter.betSet;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.alpha.book.R;

import app.base.BaseActivity;
import core.AppConfig;

/**
 * Bet settings: the bet sound the betting screen plays, and follow-bet mode in chat; a choice
 * made here is the user's own (BETTING_MODE_USER_SET), which the chat page then leaves alone.
 */
public class BetSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txt_bet_set);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels for the screen's density, e.g. 48px at density 3, used as
        // padding on all four sides.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        SwitchCompat sound = new SwitchCompat(this);
        sound.setPadding(padding, padding, padding, padding);
        sound.setText(R.string.bet_set_sound);
        sound.setChecked(AppConfig.BET_SOUND_ENABLED.get(this));
        // Stored as soon as the switch flips; the screen has no save step.
        sound.setOnCheckedChangeListener((button, checked) -> AppConfig.BET_SOUND_ENABLED.set(checked, this));
        list.addView(sound);

        SwitchCompat follow = new SwitchCompat(this);
        follow.setPadding(padding, padding, padding, padding);
        follow.setText(R.string.bet_set_follow_mode);
        follow.setChecked(AppConfig.FOLLOW_BETTING_MODE.get(this));
        follow.setOnCheckedChangeListener((button, checked) -> {
            AppConfig.FOLLOW_BETTING_MODE.set(checked, this);
            // Marks the choice as the user's on every toggle, even one that goes back to the old
            // value.
            AppConfig.BETTING_MODE_USER_SET.set(true, this);
        });
        list.addView(follow);
        setContentView(list);
    }
}
