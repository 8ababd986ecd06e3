/*
 * Exercises the launcher's chat tab end to end against the local server and the in-process IM.
 * Each test starts the server with its own account and opens the tab through the splash and main
 * screens. A test acts as another member by reconnecting the IM with that member's token, or by
 * swapping the stored app token, and then switches back. Between them the tests cover room listing
 * and sending, the IM following a sign-in, the lottery banker room, the red-packet games room, a
 * member card leading to a private chat, a room red packet that another member grabs, and the team
 * list with its unread badge. Tear-down disconnects the IM and stops the server.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.banker.GrabBankerRoomActivity;
import com.alpha.common.ui.fragment.banker.BankerConversationFragment;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.alpha.common.ui.activity.chat.EnvelopesDetailActivity;
import com.alpha.common.ui.activity.chat.PrivateChatActivity;
import com.alpha.common.ui.activity.chat.SendGroupEnvelopesActivity;
import com.alpha.common.ui.activity.redEnvelope.EnvelopeEntranceActivity;
import com.alpha.common.ui.activity.redEnvelope.EnvelopeWarDetailActivity;
import com.alpha.common.ui.activity.redEnvelope.RedEnvelopeWarActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import core.AppConfig;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import util.PasswordEncoder;

/**
 * The chat tab from the launcher: the server's rooms, a room's conversation, a member's card and
 * the private chat it starts, a red packet sent into a room and grabbed by another member, the
 * team's conversations and the unread badge. Another member is the in-process IM signed in with
 * that member's token (and, for the server, the app signed in as that member).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    /**
     * There is no shared set-up, because each test calls start with the account it needs.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    @Test
    public void theTabListsTheServersRoomsAndARoomOpensConnectedWithTheMessagesSent() throws Exception {
        ChatTestSupport.start("tabuser1");
        ChatHomeFragment tab = ChatTestSupport.openChatTab(context);
        RecyclerView rooms = tab.requireView().findViewById(R.id.room_list);
        // Rooms come from the server on a background thread. The list is laid out only once they
        // are there, so that its rows exist.
        ChatTestSupport.waitFor(() -> rooms.getAdapter().getItemCount() > 0);
        ChatTestSupport.layOut(rooms);
        // With the lottery-room switch left off there are four rooms; the banker-room test sees a
        // fifth after setting the switch.
        assertEquals(4, rooms.getAdapter().getItemCount());
        assertEquals("彩票大厅", rooms.getChildAt(0).<TextView>findViewById(R.id.title).getText().toString());

        // enterFirstRoom returns once the room shows its conversation, by which time the tab has
        // already connected the IM.
        ChatRoomActivity room = ChatTestSupport.enterFirstRoom(tab);
        assertTrue(RongIMClient.getInstance().isConnected());
        ListView list = ChatTestSupport.messages(room, R.id.conversation_container);
        ChatTestSupport.send(list, "大家好");
        ChatTestSupport.send(list, "今天开几期");
        // Both sends are awaited together because the rows arrive asynchronously; the list keeps
        // them in the order they were sent.
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The IM knows the member by the user id the app has.
        String me = AppConfig.USER_ID.get(context);
        assertEquals(me + ": 大家好", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(me + ": 今天开几期", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    /**
     * Opened as a guest, the IM is the device's; signing in from 我的 moves it to the member: the
     * private message waiting for the member counts at once, and the member's room messages carry
     * the member's id.
     */
    @Test
    public void signingInFromTheAccountTabMovesTheImToTheMember() throws Exception {
        // The account from start plays the friend who writes to the member before the member is
        // connected.
        ChatTestSupport.start("tabfriend");
        String friendIm = ChatTestSupport.imToken(context);
        // The member is registered through the API with an encoded password; its user id becomes
        // the private message's target.
        String member = ChatTestSupport.post(context, "api/v2/user/register",
                "{\"userCode\":\"tabsigner\",\"password\":\"" + PasswordEncoder.encode("abc123") + "\"}").get("userId").getAsString();
        // The message is sent while the member is offline, so it waits for the member.
        RongIMClient.connect(friendIm, null);
        RongIMClient.getInstance().sendMessage(Message.obtain(member, Conversation.ConversationType.PRIVATE, TextMessage.obtain("来玩")), null, null, null);
        RongIMClient.getInstance().disconnect();
        // Clearing the token and the user id makes the app open as a guest.
        AppConfig.token.set("", context);
        AppConfig.USER_ID.remove(context);
        StartSupport.startServer();
        FragmentActivity main = (FragmentActivity) StartSupport.mainScreen(context);
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        // Tab index 3 is the chat tab, as in openChatTab.
        ChatHomeFragment tab = (ChatHomeFragment) StartSupport.selectTab(main, tabs, 3);
        // As a guest the IM connects with this fixed id rather than a member's; the test confirms
        // that before signing in.
        ChatTestSupport.waitFor(() -> "5f3a9c1e7b2d4086".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals("5f3a9c1e7b2d4086", RongIMClient.getInstance().getCurrentUserId());

        // Tab index 4 holds the login button that starts the sign-in flow.
        StartSupport.selectTab(main, tabs, 4).requireView().findViewById(R.id.login_button).performClick();
        StartSupport.logIn(main, "tabsigner", "abc123");
        TextView badge = tab.requireView().findViewById(R.id.unread_badge);
        // The IM switch and the badge are awaited together. The badge shows 1, the private message
        // sent while the member was away.
        ChatTestSupport.waitFor(() -> member.equals(RongIMClient.getInstance().getCurrentUserId()) && badge.getVisibility() == View.VISIBLE);
        assertEquals(member, RongIMClient.getInstance().getCurrentUserId());
        assertEquals("1", badge.getText().toString());

        ListView list = ChatTestSupport.messages(ChatTestSupport.enterFirstRoom(tab), R.id.conversation_container);
        ChatTestSupport.send(list, "我来了");
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Room messages sent after the switch carry the member's id, not the guest id.
        assertEquals(member + ": 我来了", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    /**
     * With the config's lottery-room switch on (as the start-up config stores it), the lottery rooms follow; the banker
     * room a tap opens joins its IM chat room, so what is typed there reaches the room, and an empty text adds nothing.
     */
    @Test
    public void aLotteryRoomOfTheTabOpensItsBankerRoomWhoseChatReachesTheRoom() throws Exception {
        ChatTestSupport.start("tabuser2");
        // The switch is stored before the tab opens, so the room list grows from four rows to
        // five.
        AppConfig.lotteryRoomStatus.set(true, context);
        ChatHomeFragment tab = ChatTestSupport.openChatTab(context);
        RecyclerView rooms = tab.requireView().findViewById(R.id.room_list);
        ChatTestSupport.waitFor(() -> rooms.getAdapter().getItemCount() == 5);
        ChatTestSupport.layOut(rooms);
        // The fifth row, at index 4, is the banker room.
        assertEquals("时时彩庄家房", rooms.getChildAt(4).<TextView>findViewById(R.id.title).getText().toString());
        rooms.getChildAt(4).performClick();
        // The started activity is only recorded, so it is built here from the tab activity's next
        // intent.
        GrabBankerRoomActivity room = Robolectric.buildActivity(GrabBankerRoomActivity.class,
                shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        TextView period = room.findViewById(R.id.tvCurrentPeriod);
        // The current period is loaded in the background; any text at all shows that it arrived.
        ChatTestSupport.waitFor(() -> period.getText().length() > 0);
        assertEquals("时时彩庄家房", room.<TextView>findViewById(R.id.tvTitle).getText().toString());
        assertTrue(period.getText().length() > 0);

        ChatTestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentById(R.id.conversationContainer) != null);
        BankerConversationFragment chat = (BankerConversationFragment) room.getSupportFragmentManager().findFragmentById(R.id.conversationContainer);
        // The fragment's root is its input bar: child 0 is the text field and child 1 the send
        // button.
        ViewGroup bar = (ViewGroup) chat.requireView();
        // The empty text sits between two real ones, so if it were sent the room would hold three
        // messages instead of two.
        for (String text : new String[]{"庄家好", "", "跟一手"}) {
            ((EditText) bar.getChildAt(0)).setText(text);
            bar.getChildAt(1).performClick();
        }
        List<Message> kept = new ArrayList<>();
        ChatTestSupport.waitFor(() -> {
            // The room's latest messages are fetched again on every poll. The room id is the
            // targetId of the fragment's URI, and each callback replaces the kept list.
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.CHATROOM, chat.getUri().getQueryParameter("targetId"), 10,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> latest) {
                            kept.clear();
                            kept.addAll(latest);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
            // Exactly two means both non-empty texts arrived and the empty one added nothing.
            return kept.size() == 2;
        });
        assertEquals(2, kept.size());
        // The latest messages come newest first, so the last text typed is at index 0.
        assertEquals("跟一手", ((TextMessage) kept.get(0).getContent()).getContent());
        assertEquals("庄家好", ((TextMessage) kept.get(1).getContent()).getContent());
        // The sender is the app's signed-in user id, which shows the banker room's IM is the
        // member's.
        assertEquals(AppConfig.USER_ID.get(context), kept.get(0).getSenderUserId());
    }

    @Test
    public void theRedPacketGamesRoomGrabsItsPacketAndOpensItsRecords() throws Exception {
        ChatTestSupport.start("gamer");
        // The account is funded first so it can afford the packet of 10 in 2 shares for room 11,
        // whose chat id the records screen must later carry.
        ChatTestSupport.fund(context, "100");
        String packet = ChatTestSupport.post(context, "api/v2/user/sendRedpacket",
                "{\"roomId\":\"11\",\"money\":\"10\",\"count\":\"2\",\"type\":\"01\"}").get("redpacketChatId").getAsString();
        ChatHomeFragment tab = ChatTestSupport.openChatTab(context);
        tab.requireView().findViewById(R.id.envelope_game_button).performClick();
        EnvelopeEntranceActivity lobby = Robolectric.buildActivity(EnvelopeEntranceActivity.class,
                shadowOf(tab.requireActivity()).getNextStartedActivity()).setup().get();
        // The lobby's first fragment has the room RecyclerView as its root; it is polled until the
        // server's rooms fill it.
        ChatTestSupport.waitFor(() -> !lobby.getSupportFragmentManager().getFragments().isEmpty()
                && ((RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView()).getAdapter().getItemCount() > 0);
        RecyclerView rooms = (RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView();
        ChatTestSupport.layOut(rooms);
        // The first games room is opened, and grabbing there has to reach the packet sent above.
        rooms.getChildAt(0).performClick();
        RedEnvelopeWarActivity room = Robolectric.buildActivity(RedEnvelopeWarActivity.class,
                shadowOf(lobby).getNextStartedActivity()).setup().get();
        ChatTestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentById(R.id.chatFrameLayout) != null);
        room.findViewById(R.id.grabButton).performClick();
        // The grab's answer arrives in the background. Peeking leaves the intent in place for
        // getNextStartedActivity.
        ChatTestSupport.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent records = shadowOf(room).getNextStartedActivity();
        assertEquals(EnvelopeWarDetailActivity.class.getName(), records.getComponent().getClassName());
        // The records screen receives the packet's type and chat id as extras.
        assertEquals("01", records.getStringExtra("type"));
        assertEquals(packet, records.getStringExtra("id"));
    }

    @Test
    public void aMembersCardOpensAPrivateChatThatDeliversToThatMember() throws Exception {
        ChatTestSupport.start("会员友");
        // The friend's id and IM token are kept before signIn, which replaces the stored token and
        // user id with the member's.
        String friend = AppConfig.USER_ID.get(context);
        String friendIm = ChatTestSupport.imToken(context);
        ChatTestSupport.signIn(context, "会员我");
        String me = AppConfig.USER_ID.get(context);
        String myIm = ChatTestSupport.imToken(context);
        ChatRoomActivity room = ChatTestSupport.enterFirstRoom(ChatTestSupport.openChatTab(context));
        ListView roomMessages = ChatTestSupport.messages(room, R.id.conversation_container);

        // The friend speaks in the room; the member taps the friend's message for the card.
        RongIMClient.connect(friendIm, null);
        // The friend joins room 1001 and posts there, so the member sees the message in the room
        // that is open.
        RongIMClient.getInstance().joinChatRoom("1001", -1, null);
        RongIMClient.getInstance().sendMessage(Message.obtain("1001", Conversation.ConversationType.CHATROOM, TextMessage.obtain("有人吗")), null, null, null);
        ChatTestSupport.waitFor(() -> roomMessages.getAdapter().getCount() == 1);
        // The IM is switched back to the member before the tap, so the card and the private chat
        // belong to the member.
        RongIMClient.connect(myIm, null);
        // Tapping the friend's row opens the card as a dialog tagged user_info.
        roomMessages.performItemClick(roomMessages.getAdapter().getView(0, null, roomMessages), 0, 0);
        ChatTestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("user_info") != null);
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("user_info");
        // The dialog's view is created after the fragment is added, so the view is awaited
        // separately.
        ChatTestSupport.waitFor(() -> card.getView() != null);
        card.requireView().findViewById(R.id.private_chat_button).performClick();
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, started).setup().get();
        ChatTestSupport.waitFor(() -> ChatTestSupport.messages(chat, R.id.conversationContainer) != null);
        ListView messages = ChatTestSupport.messages(chat, R.id.conversationContainer);
        List<Message> delivered = new ArrayList<>();
        // The listener collects every message the IM hands to the current connection while the
        // member writes.
        RongIMClient.OnReceiveMessageListener receiver = (message, left) -> delivered.add(message);
        RongIMClient.getInstance().addOnReceiveMessageListener(receiver);
        ChatTestSupport.send(messages, "在吗");
        // Waits for both the row in the list and the IM delivery, since they arrive independently.
        ChatTestSupport.waitFor(() -> messages.getAdapter().getCount() == 1 && !delivered.isEmpty());
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiver);
        // It is delivered as a message of the friend's conversation with this member.
        assertEquals(me, delivered.get(0).getTargetId());
        assertEquals(me, delivered.get(0).getSenderUserId());

        // Signed in as the friend, the answer reaches the chat.
        RongIMClient.connect(friendIm, null);
        RongIMClient.getInstance().sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在的")), null, null, null);
        ChatTestSupport.waitFor(() -> messages.getAdapter().getCount() == 2);
        // The answer's row is prefixed with the friend's id, the other side of the conversation.
        assertEquals(friend + ": 在的", ((TextView) messages.getAdapter().getView(1, null, messages)).getText().toString());
    }

    @Test
    public void aRoomsRedPacketEntrySendsAPacketThatAnotherMemberGrabs() throws Exception {
        ChatTestSupport.start("grabber");
        // The first account is the grabber; its token is kept before the sender signs in, is
        // funded and opens the room.
        String grabber = AppConfig.token.get(context);
        ChatTestSupport.signIn(context, "sender");
        ChatTestSupport.fund(context, "100");
        // The server gets a fund password, and the app's flag says one exists; sending then asks
        // for it in the send_rp_pwd dialog.
        ChatTestSupport.post(context, "api/v2/user/setPayPwd", "{\"payPwd\":\"" + PasswordEncoder.encode("123456") + "\"}");
        AppConfig.hasFundPassword.set(true, context);
        ChatRoomActivity room = ChatTestSupport.enterFirstRoom(ChatTestSupport.openChatTab(context));
        ListView roomMessages = ChatTestSupport.messages(room, R.id.conversation_container);

        room.findViewById(R.id.envelope_button).performClick();
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        PaymentTestSupport.idle();
        ((EditText) send.findViewById(R.id.moneyInput)).setText("10");
        ((EditText) send.findViewById(R.id.numberInput)).setText("2");
        send.findViewById(R.id.sendButton).performClick();
        ChatTestSupport.waitFor(() -> send.getSupportFragmentManager().findFragmentByTag("send_rp_pwd") != null);
        View password = send.getSupportFragmentManager().findFragmentByTag("send_rp_pwd").requireView();
        ((EditText) password.findViewById(R.id.fundPasswordInput)).setText("123456");
        password.findViewById(R.id.fundPasswordConfirm).performClick();
        // The packet shows as a single room row ending with the red-packet marker, and the send
        // screen has finished.
        ChatTestSupport.waitFor(() -> roomMessages.getAdapter().getCount() == 1);
        assertTrue(send.isFinishing());
        assertTrue(((TextView) roomMessages.getAdapter().getView(0, null, roomMessages)).getText().toString().endsWith("[红包]"));

        // Another member, signed in on this device, opens the packet from the room.
        AppConfig.token.set(grabber, context);
        // Only the app token changed and the IM is still the sender's, so the packet row in the
        // same list is tapped to open the envelope fragment.
        roomMessages.performItemClick(roomMessages.getAdapter().getView(0, null, roomMessages), 0, 0);
        ChatTestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("envelope") != null);
        Fragment envelope = room.getSupportFragmentManager().findFragmentByTag("envelope");
        ChatTestSupport.waitFor(() -> envelope.getView() != null);
        envelope.requireView().findViewById(R.id.openButton).performClick();
        ChatTestSupport.waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        EnvelopesDetailActivity detail = Robolectric.buildActivity(EnvelopesDetailActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        TextView summary = detail.findViewById(R.id.summaryText);
        ChatTestSupport.waitFor(() -> summary.getText().length() > 0);
        // The summary reads one of two shares taken, out of a total of 10.00.
        assertEquals("已领取1/2个，共10.00", summary.getText().toString());
        // The balance is queried with the grabber's token now stored, so a positive balance shows
        // the grabbed share reached that account.
        String share = ChatTestSupport.post(context, "api/v2/user/queryBalance", "{}").get("balance").getAsString();
        assertTrue(Double.parseDouble(share) > 0);
    }

    @Test
    public void theTeamListsTheInvitedMembersAndTheBadgeCountsTheirMessages() throws Exception {
        ChatTestSupport.start("teamlead");
        // The lead registers teammate as a sub-user, which gives the team conversation list its
        // single entry.
        ChatTestSupport.post(context, "api/v2/agent/addSubuser",
                "{\"userCode\":\"teammate\",\"password\":\"abc123\",\"bonusGroupName\":\"1900\"}");
        String me = AppConfig.USER_ID.get(context);
        String myIm = ChatTestSupport.imToken(context);
        String lead = AppConfig.token.get(context);
        // The stored token is swapped to the teammate's only long enough to fetch its IM token,
        // and is then restored to the lead's.
        AppConfig.token.set(ChatTestSupport.post(context, "api/v2/user/login",
                "{\"userCode\":\"teammate\",\"password\":\"abc123\"}").get("token").getAsString(), context);
        String teammateIm = ChatTestSupport.imToken(context);
        AppConfig.token.set(lead, context);

        ChatHomeFragment tab = ChatTestSupport.openChatTab(context);
        // The conversation list may not exist until the tab has loaded, so both the view and its
        // one item are awaited.
        ChatTestSupport.waitFor(() -> tab.requireView().<RecyclerView>findViewById(R.id.conversation_list) != null
                && tab.requireView().<RecyclerView>findViewById(R.id.conversation_list).getAdapter().getItemCount() == 1);
        TextView badge = tab.requireView().findViewById(R.id.unread_badge);
        // Before any message the badge stays hidden.
        assertEquals(View.GONE, badge.getVisibility());

        RongIMClient.connect(teammateIm, null);
        RongIMClient.getInstance().sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain("老大好")), null, null, null);
        // Reconnecting as the lead after the teammate's message makes it count as unread for the
        // lead.
        RongIMClient.connect(myIm, null);
        ChatTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        RecyclerView members = tab.requireView().findViewById(R.id.conversation_list);
        ChatTestSupport.layOut(members);
        assertEquals("teammate", members.getChildAt(0).<TextView>findViewById(R.id.title).getText().toString());
        // Tapping the teammate's row starts a private chat.
        members.getChildAt(0).performClick();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
    }
}
