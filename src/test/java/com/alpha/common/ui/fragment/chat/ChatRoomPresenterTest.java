/*
 * Drives ChatRoomPresenter directly against a dynamic-proxy view that records only the arguments
 * of the last call to each view method, so each test reads what the presenter asked the view to
 * show. Set-up starts the chat server and signs an account in before building the presenter.
 * Tear-down destroys the presenter before it stops the server. The tests cover message batching,
 * joining a room and listing rooms, and loading a lottery's draws.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chatroom.ChatRoomPresenter;
import app.chatroom.ViewUtils;
import io.rong.imlib.RongIMClient;

/** The chat room presenter: its message batches, entering the room and its rooms, the room lottery's draws. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomPresenterTest {

    private Context context;
    /** The view's last call of each name, with its arguments. */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private ChatRoomPresenter presenter;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("roomer");
        ViewUtils view = (ViewUtils) Proxy.newProxyInstance(ViewUtils.class.getClassLoader(), new Class<?>[]{ViewUtils.class},
                (proxy, method, args) -> {
                    // Methods declared on Object, such as equals, hashCode and toString, go to the
                    // test instance, so the proxy can be compared or printed without recording a
                    // view call.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Each name keeps only its latest arguments, overwriting earlier calls. A call
                    // with no arguments is stored as an empty array, and the array is cloned so
                    // that later reuse of it by the caller does not show here.
                    calls.put(method.getName(), args == null ? new Object[0] : args.clone());
                    return null;
                });
        presenter = new ChatRoomPresenter(context, view);
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
        ChatTestSupport.stop();
    }

    @Test
    public void aMessageArrivingDuringABatchIsShownInTheNextOne() {
        ChatMessage first = new ChatMessage();
        ChatMessage second = new ChatMessage();
        presenter.addChatMessage(first);
        assertEquals(1, ((List<?>) calls.get("showMessageBatch")[0]).size());
        assertTrue(presenter.isRunning());
        // Clearing here lets the next checks tell whether the second message started a batch of
        // its own.
        calls.clear();

        presenter.addChatMessage(second);
        // While a batch is running, a new message is held back rather than shown at once.
        assertNull(calls.get("showMessageBatch"));
        // Finishing the running batch reports it done and then shows the held message as a batch
        // of one.
        presenter.onBatchFinished();
        assertNotNull(calls.get("onMessageBatchDone"));
        List<?> next = (List<?>) calls.get("showMessageBatch")[0];
        assertEquals(1, next.size());
        assertTrue(next.get(0) == second);
        // Finishing the last batch with nothing held leaves the presenter no longer running.
        presenter.onBatchFinished();
        assertFalse(presenter.isRunning());
    }

    @Test
    public void enteringARoomJoinsItAndListsItAmongTheUsersRooms() throws Exception {
        // The IM is connected as this account first; the joined callback then arrives from the
        // background, so the test waits for it.
        RongIMClient.connect("im-roomer", null);
        presenter.loadRoomInfo("1001", false, "1001");
        ChatTestSupport.waitFor(() -> calls.containsKey("onChatRoomJoined"));
        assertNotNull(calls.get("onChatRoomJoined"));

        presenter.loadRoomMembers();
        ChatTestSupport.waitFor(() -> calls.containsKey("showChatRooms"));
        List<?> rooms = (List<?>) calls.get("showChatRooms")[0];
        assertEquals(1, rooms.size());
        assertEquals("彩票大厅", ((ChatRoom) rooms.get(0)).getRoomName());
    }

    @Test
    public void theRoomLotteryBringsItsDrawsAndTheNewestResult() throws Exception {
        // The last argument, 3, comes back as the first argument of onPrizeRecordsLoaded.
        presenter.checkLotteryStatus(false, "1", 1, false, false, 3);
        ChatTestSupport.waitFor(() -> calls.containsKey("onPrizeRecordsLoaded"));
        assertEquals(3, calls.get("onPrizeRecordsLoaded")[0]);
        assertFalse(presenter.getBettingList().isEmpty());
        String newest = presenter.getBettingList().get(0).getLotteryNumber();
        // The newest draw is first in the betting list. Its comma-separated number, split into a
        // list, must equal the fifth argument of showPrizeResult.
        assertEquals(java.util.Arrays.asList(newest.split(",")), calls.get("showPrizeResult")[4]);
    }
}
