/*
 * Shows ChatOptionsDialogFragment in a ChatUserInfoActivity with a listener that records each
 * callback in order, then clicks two options.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chat options dialog: the login options run the primary action, the register ones the secondary. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionsTest {

    @Test
    public void optionsCallTheirActions() {
        FragmentActivity host = Robolectric.buildActivity(ChatUserInfoActivity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        ChatOptionsDialogFragment dialog = new ChatOptionsDialogFragment();
        dialog.setListener(new ChatOptionsDialogFragment.ChatOptionsListener() {
            @Override
            public void onSecondaryAction() {
                calls.append("register ");
            }

            @Override
            public void onPrimaryAction() {
                calls.append("login ");
            }
        });
        // show() only schedules the transaction; idling the main looper commits it, so requireView
        // works.
        dialog.show(host.getSupportFragmentManager(), "options");
        ShadowLooper.idleMainLooper();

        dialog.requireView().findViewById(R.id.option_three).performClick();
        dialog.requireView().findViewById(R.id.option_one).performClick();
        // option_three ran the primary action and option_one the secondary, in click order. Each
        // call appends one word, so a missing or doubled call changes the string.
        assertEquals("login register ", calls.toString());
    }
}
