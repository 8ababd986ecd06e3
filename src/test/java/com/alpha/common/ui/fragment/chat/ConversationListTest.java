/*
 * Checks the private conversation list inside ChatActivity, using two fixed users, one of whom is
 * the signed-in user. setUp stores the signed-in id and builds the activity. It swaps
 * ConversationListFragment3 into the container synchronously, then measures and lays out the
 * RecyclerView by hand so that rows exist at positions 0 and 1. Each test clicks one row and reads
 * the result from Robolectric's shadows: the intent that was started, or the latest toast.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.origin.entity.chat.ChatGroupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import core.AppConfig;

/** The private conversation list of the chat screen: a tap opens the private chat with that user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private ChatActivity chat;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The signed-in id is stored before the fragment is built, and it equals the second row's
        // id; that match is what the refusal test relies on.
        AppConfig.USER_ID.set("u-me", RuntimeEnvironment.getApplication());
        ArrayList<ChatGroupInfo> users = new ArrayList<>();
        // The nick name is empty, yet the test expects the row title and the name extra to be the
        // user code friend01.
        users.add(user("u-friend", "", "friend01"));
        users.add(user("u-me", "我", "me01"));
        chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        chat.getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatContainer, ConversationListFragment3.newInstance(users)).commitNow();
        list = chat.findViewById(R.id.conversation_list);
        // measure(0, 0) passes UNSPECIFIED specs. The explicit layout that follows is what creates
        // the row views; without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Runs any main-looper work posted by the commit and the layout before a test reads the
        // rows.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a bare ChatGroupInfo carrying only the three fields the list and the click read.
     */
    private static ChatGroupInfo user(String id, String nickName, String code) {
        ChatGroupInfo info = new ChatGroupInfo();
        info.setUserId(id);
        info.setNickName(nickName);
        info.setUserCode(code);
        return info;
    }

    @Test
    public void aTapOpensThePrivateChatUnderTheUsersName() {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("friend01", row.itemView.<TextView>findViewById(R.id.title).getText().toString());
        row.itemView.performClick();
        // getNextStartedActivity removes the recorded intent, so each test reads it only once.
        Intent started = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u-friend", started.getStringExtra("targetId"));
        assertEquals("friend01", started.getStringExtra("name"));
    }

    @Test
    public void theUsersOwnRowIsRefused() {
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Null here means the click on the user's own row started no activity at all.
        assertNull(Shadows.shadowOf(chat).getNextStartedActivity());
        assertEquals(chat.getString(R.string.cannotChatSelf), ShadowToast.getTextOfLatestToast());
    }
}
