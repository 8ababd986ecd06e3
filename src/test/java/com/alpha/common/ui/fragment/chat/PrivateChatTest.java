/*
 * Exercises PrivateChatActivity with an in-process RongIMClient, in which connect switches the
 * signed-in IM user. setUp starts the chat server as chat03, connects as im-chat03, opens the chat
 * with im-friend under the name 小明, and waits for its conversation fragment. The tests send
 * through ChatTestSupport.send. To have another user send, they connect as that user, send, and
 * connect back as im-chat03, then wait on the message list, an EventBus subscriber or the unread
 * badge. tearDown destroys the activity and stops the server.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import event.DeleteMsgEvent;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /**
     * Both fields are reassigned in sendsToTheUser when the activity is rebuilt, so tearDown
     * destroys the latest one.
     */
    private ActivityController<PrivateChatActivity> controller;
    private PrivateChatActivity chat;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start("chat03");
        // Connecting before the activity opens means the user's own messages are listed under
        // im-chat03.
        RongIMClient.connect("im-chat03", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtra("targetId", "im-friend").putExtra("name", "小明");
        controller = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup();
        chat = controller.get();
        // The conversation fragment attaches asynchronously, so the tests wait for it before
        // looking up its list.
        ChatTestSupport.waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.conversationContainer) != null);
    }

    @After
    public void tearDown() {
        controller.destroy();
        ChatTestSupport.stop();
    }

    public static class DeleteListener {
        final List<DeleteMsgEvent> events = new ArrayList<>();

        @Subscribe
        public void onDeleted(DeleteMsgEvent event) {
            events.add(event);
        }
    }

    /**
     * Looks the list up on every call, because the activity and its fragment are replaced in
     * sendsToTheUser.
     */
    private ListView messages() {
        return ChatTestSupport.messages(chat, R.id.conversationContainer);
    }

    @Test
    public void sendsToTheUser() throws Exception {
        assertEquals("小明", chat.<TextView>findViewById(R.id.title_text).getText().toString());
        ListView list = messages();
        ChatTestSupport.send(list, "在吗");
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Rows read as sender id, a colon, then the text.
        assertEquals("im-chat03: 在吗", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        RongIMClient.connect("im-friend", null);
        // Sent while connected as im-friend, addressed to im-chat03; connecting back next lets the
        // open chat receive it.
        RongIMClient.getInstance().sendMessage(Message.obtain("im-chat03", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在的")), null, null, null);
        RongIMClient.connect("im-chat03", null);
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        // Back and opened again, the chat lists the messages the IM holds for it.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(PrivateChatActivity.class, chat.getIntent()).setup();
        chat = controller.get();
        // messages() is null until the new fragment attaches, hence the null check before reading
        // the count.
        ChatTestSupport.waitFor(() -> messages() != null && messages().getAdapter().getCount() == 2);
        assertEquals("im-chat03: 在吗", ((TextView) messages().getAdapter().getView(0, null, messages())).getText().toString());
        assertEquals("im-friend: 在的", ((TextView) messages().getAdapter().getView(1, null, messages())).getText().toString());
    }

    /** A recall order is not shown: it deletes the recalled message and tells the app. */
    @Test
    public void recallOrderDeletesTheMessage() throws Exception {
        ListView list = messages();
        ChatTestSupport.send(list, "发错了");
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The UId of the sent message is the key the recall order names.
        String uid = ((UIMessage) list.getAdapter().getItem(0)).getUId();
        DeleteListener subscriber = new DeleteListener();
        List<DeleteMsgEvent> deleted = subscriber.events;
        // Registered before the recall is sent, otherwise the event could be posted before anyone
        // listens.
        EventBus.getDefault().register(subscriber);
        TextMessage recall = TextMessage.obtain("");
        // The text is empty; the extra carries the order type and the UId of the message to
        // delete.
        recall.setExtra("{\"type\":\"100\",\"messageUId\":\"" + uid + "\"}");
        // The order comes from the other member, as the in-process IM signed in as that member.
        RongIMClient.connect("im-friend", null);
        RongIMClient.getInstance().sendMessage(Message.obtain("im-chat03", Conversation.ConversationType.PRIVATE, recall), null, null, null);
        ChatTestSupport.waitFor(() -> !deleted.isEmpty());
        // Unregistered before the asserts so that a failing assert does not leave the subscriber
        // on the default bus for later tests.
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, deleted.size());
        assertEquals(1, list.getAdapter().getCount()); // the recall order itself is not listed
    }

    /** A private message from another user, in another conversation, shows in the unread badge. */
    @Test
    public void unreadBadgeCountsOtherConversations() throws Exception {
        View badge = chat.findViewById(R.id.unread_badge);
        // Nothing is unread when the chat opens, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // The in-process IM as the other user sends; the app's user is signed in again before it arrives.
        RongIMClient.connect("im-other", null);
        // The sender is im-other rather than the open chat's partner, which puts the message in a
        // different conversation.
        RongIMClient.getInstance().sendMessage(Message.obtain("im-chat03", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
        RongIMClient.connect("im-chat03", null);
        ChatTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One message from one other conversation gives a count of 1.
        assertEquals("1", chat.<TextView>findViewById(R.id.unread_badge_text).getText().toString());
    }
}
