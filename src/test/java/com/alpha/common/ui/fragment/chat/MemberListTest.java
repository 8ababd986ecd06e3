/*
 * Checks the room member list, ConversationListFragment2, against the chat test server.
 * showMembers enters room 1001 as 会员a1, then signs in as b2 and enters again, so the room has had
 * two visitors. It then mounts the list in ChatActivity with the given restrict argument and waits
 * until the rows arrive. Each test turns on AppConfig.PRIVATE_CHAT, clicks the first row, and
 * reads either the started intent or the latest toast. tearDown destroys the activity and stops
 * the server.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

/**
 * A room's member list from the server: only member and guest accounts are listed, and a tap opens
 * the private chat where the room and the site allow it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;

    @After
    public void tearDown() {
        // The controller is null when showMembers failed before building the activity.
        if (controller != null) {
            controller.destroy();
        }
        ChatTestSupport.stop();
    }

    /**
     * Opens the room as the current user and waits until its conversation fragment is attached
     * before destroying it, so the visit is complete.
     */
    private static void enterRoom(Context context) throws Exception {
        Intent intent = new Intent(context, ChatRoomActivity.class)
                .putExtra("roomId", "1001").putExtra("targetId", "1001").putExtra("name", "彩票大厅");
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        ChatTestSupport.waitFor(() -> room.get().getSupportFragmentManager().findFragmentById(R.id.conversation_container) != null);
        room.destroy();
    }

    private RecyclerView showMembers(String restrict) throws Exception {
        Context context = ChatTestSupport.start("会员a1");
        enterRoom(context);
        ChatTestSupport.signIn(context, "b2");
        enterRoom(context);
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        chat = controller.get();
        chat.getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatContainer, ConversationListFragment2.newInstance("1001", "1001", restrict)).commitNow();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The rows come from the server asynchronously, so the list is laid out only after they
        // have arrived.
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void onlyMemberAccountsAreListedAndATapOpensThePrivateChat() throws Exception {
        RecyclerView list = showMembers("0");
        // The flag is set after the list is built and still takes effect for the click below, so
        // it is read when the row is tapped.
        AppConfig.PRIVATE_CHAT.set("1", list.getContext());
        // Only one row appears even though two accounts entered the room.
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("会员a1", row.itemView.<TextView>findViewById(R.id.title).getText().toString());
        row.itemView.performClick();
        Intent started = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
        // The private chat receives the listed name 会员a1 as its code extra.
        assertEquals("会员a1", started.getStringExtra("code"));
    }

    @Test
    public void aRoomWithoutPrivateChatRefusesTheTap() throws Exception {
        RecyclerView list = showMembers("1");
        AppConfig.PRIVATE_CHAT.set("1", list.getContext());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The room's restrict value of "1" refuses the tap even though the site-wide flag was just
        // turned on.
        assertEquals(list.getContext().getString(R.string.private_chat_disabled), ShadowToast.getTextOfLatestToast());
    }
}
