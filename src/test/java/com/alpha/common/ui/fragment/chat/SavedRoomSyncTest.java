/*
 * Checks that opening ChatMoreRoomActivity reconciles the local ChatRoomRepository with the chat
 * test server's room list. The test empties the repository and saves three rooms, among them 9999,
 * which is expected to be dropped. It then opens the activity and waits until two rooms remain and
 * 1002 carries the server's name. Repository calls are RxJava sources, subscribed on the io
 * scheduler and blocked on, so each step completes before the next one starts.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alpha.common.ui.activity.chat.ChatMoreRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.chat.storage.ChatRoomItem;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.chat.storage.ChatRoomRepository;
import app.chat.storage.ChatRoomRepositoryFactory;

/** Opening the lobby brings the saved rooms in line with the server's list. */
@RunWith(RobolectricTestRunner.class)
public class SavedRoomSyncTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("chat02");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    /**
     * Builds a saved room with a stale name and an enter time; the sync is expected to overwrite
     * the name.
     */
    private static ChatRoomItem saved(String roomId, String name, long enterTime) {
        ChatRoomItem item = new ChatRoomItem();
        item.setRoomId(roomId);
        item.setRoomName(name);
        item.setEnvelopeType("-1");
        item.setEnterTime(enterTime);
        return item;
    }

    private static List<ChatRoomItem> load(ChatRoomRepository repository) {
        // Subscribes the load on the io scheduler and blocks the test thread until it emits the
        // list.
        return repository.loadRooms().subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void lobbyUpdatesKnownRoomsAndDropsGoneOnes() throws Exception {
        ChatRoomRepository repository = ChatRoomRepositoryFactory.create(context);
        // Deletes whatever the repository already holds, so only the three rooms below are present
        // before the sync.
        repository.deleteRooms(load(repository)).subscribeOn(Schedulers.io()).blockingAwait();
        repository.insertRoom(saved("1002", "旧名字", 2), saved("9999", "已关闭", 3), saved("2001", "公告", 1)).subscribeOn(Schedulers.io()).blockingAwait();

        // The activity is not kept; building it starts the sync that the wait below observes.
        Robolectric.buildActivity(ChatMoreRoomActivity.class).setup();
        // Waits on both the size and the new name, since the deletion and the update may be
        // applied at different times.
        ChatTestSupport.waitFor(() -> load(repository).size() == 2 && "高手交流群".equals(load(repository).get(0).getRoomName()));

        List<ChatRoomItem> rooms = load(repository);
        assertEquals(2, rooms.size());
        assertEquals("1002", rooms.get(0).getRoomId());
        assertEquals("高手交流群", rooms.get(0).getRoomName());
        // The online amount, 5, comes from the server's list, since the saved rows never set it.
        assertEquals(5, rooms.get(0).getOnlineAmount());
        assertEquals("2001", rooms.get(1).getRoomId());
        // Room 2001 is kept and renamed as well, from 公告 to 官方公告.
        assertEquals("官方公告", rooms.get(1).getRoomName());
    }
}
