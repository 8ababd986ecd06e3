/*
 * Builds ChatActivity with no server and checks that it opens with ChatHomeFragment in
 * chatContainer and that its back button finishes it.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertTrue;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void opensTheChatHomeAndTheBackButtonCloses() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = controller.get();
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.chatContainer) instanceof ChatHomeFragment);
        // performClick runs the handler synchronously, so isFinishing is already true on the next
        // line.
        chat.findViewById(R.id.back_button).performClick();
        assertTrue(chat.isFinishing());
        // destroy() ends the activity's lifecycle so that it does not outlive the test.
        controller.destroy();
    }
}
