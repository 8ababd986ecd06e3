/*
 * Checks the user card shown over a chat room. setUp starts chat support as "cardowner", turns the
 * PRIVATE_CHAT setting on and launches ChatRoomActivity for room 1001, and showCard then opens the
 * card for one member with a given restrict flag. One test clicks the private chat button and
 * expects a PrivateChatActivity intent carrying the member's id and code, with the card gone
 * afterwards. The other expects the button not to be visible when the flag is "1".
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;

/** A room member's user card: its private chat button follows the room's and the site's rules. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDialogTest {

    private ChatRoomActivity room;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start("cardowner");
        // The site-wide switch is set to "1" before the room starts, so in these tests the button
        // depends only on the restrict argument each test passes.
        AppConfig.PRIVATE_CHAT.set("1", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("roomId", "1001").putExtra("targetId", "1001").putExtra("name", "彩票大厅");
        room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Paired with the start call in setUp, so every test runs between the two.
        ChatTestSupport.stop();
    }

    private UserInfoDialogFragment showCard(String restrict) {
        // The id "u-friend" and code "friend01" are the values the first test expects on the
        // started intent; the last argument is the restrict flag.
        UserInfoDialogFragment card = UserInfoDialogFragment.newInstance("u-friend", "小明", "", "friend01", "", "35%", restrict);
        card.show(room.getSupportFragmentManager(), "user");
        // Runs the pending show transaction so the card's view exists before the test reads it.
        ShadowLooper.idleMainLooper();
        return card;
    }

    @Test
    public void theCardOpensAPrivateChatWithThatMember() {
        UserInfoDialogFragment card = showCard("0");
        assertEquals("小明", card.requireView().<TextView>findViewById(R.id.nick_name_text).getText().toString());
        card.requireView().findViewById(R.id.private_chat_button).performClick();
        // Drains the main looper so work the click posted has run before the started intent and
        // the card's state are checked.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u-friend", started.getStringExtra("targetId"));
        assertEquals("friend01", started.getStringExtra("code"));
        assertFalse(card.isAdded());
    }

    @Test
    public void aRestrictedRoomHidesThePrivateChatButton() {
        UserInfoDialogFragment card = showCard("1");
        // Compared against VISIBLE rather than GONE, so either INVISIBLE or GONE passes.
        assertTrue(card.requireView().findViewById(R.id.private_chat_button).getVisibility() != View.VISIBLE);
    }
}
