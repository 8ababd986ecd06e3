/*
 * Runs the chat room screens end to end under Robolectric against the local server. The lobby
 * lists four rooms, a tapped row starts ChatRoomActivity, and the test builds that activity from
 * the captured intent. One test sends a message in the first room, then reconnects the in-process
 * IM as a second member to post into room 1001. The other test checks that a password room refuses
 * an empty and a wrong password before it shows its conversation. Each test starts a fresh server
 * with a signed-in account and stops both afterwards.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatMoreRoomActivity;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("chat01");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    /** The lobby lists the server's rooms; a tap opens the room screen for that room. */
    private Intent openFromLobby(int position) throws Exception {
        ChatMoreRoomActivity lobby = Robolectric.buildActivity(ChatMoreRoomActivity.class).setup().get();
        RecyclerView list = lobby.findViewById(R.id.room_list);
        // Rooms arrive from the server on a background thread, so the adapter is polled before any
        // layout.
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without measure and layout the RecyclerView has no child rows to read or click, so the
        // row at the given position would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(4, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("彩票大厅", first.getText().toString());
        list.getChildAt(position).performClick();
        // Robolectric records the started activity instead of launching it, so the caller builds
        // the room screen from this intent.
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView messages(ChatRoomActivity room) {
        return ChatTestSupport.messages(room, R.id.conversation_container);
    }

    @Test
    public void lobbyRoomSendAndReceive() throws Exception {
        Intent intent = openFromLobby(0);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // The conversation fragment is added asynchronously, and messages returns null until it is
        // there.
        ChatTestSupport.waitFor(() -> messages(room) != null);
        ListView list = messages(room);
        assertNotNull(list);
        assertTrue(RongIMClient.getInstance().isConnected());

        ChatTestSupport.send(list, "大家好");
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // A row reads sender id, colon, space, then text; only the suffix is checked here, since
        // the sender is the signed-in account's id.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().endsWith(": 大家好"));

        // Another member of room 1001 writes: the same in-process IM, signed in as that member.
        RongIMClient.connect("im-member2", null);
        // Connecting as another user replaces the current IM user. That member joins 1001, so its
        // message is delivered to the room that is open.
        RongIMClient.getInstance().joinChatRoom("1001", -1, null);
        RongIMClient.getInstance().sendMessage(Message.obtain("1001", Conversation.ConversationType.CHATROOM, TextMessage.obtain("你好")), null, null, null);
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        // The received row is prefixed with the name passed to connect, which the IM uses as the
        // sender's id.
        assertEquals("im-member2: 你好", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void passwordRoomRefusesWrongPassword() throws Exception {
        Intent intent = openFromLobby(2);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        View panel = room.findViewById(R.id.password_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        room.<Button>findViewById(R.id.password_confirm).performClick();
        // Confirming with an empty input only shows a prompt toast, and the panel stays visible.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        room.<EditText>findViewById(R.id.password_input).setText("1234");
        room.<Button>findViewById(R.id.password_confirm).performClick();
        // The refusal comes back asynchronously, so the test waits for the toast. No conversation
        // is shown afterwards.
        ChatTestSupport.waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(messages(room));

        room.<EditText>findViewById(R.id.password_input).setText("8888");
        room.<Button>findViewById(R.id.password_confirm).performClick();
        ChatTestSupport.waitFor(() -> messages(room) != null);
        // Only after the accepted password does the panel hide and the conversation appear.
        assertEquals(View.GONE, panel.getVisibility());
        assertNotNull(messages(room));
    }
}
