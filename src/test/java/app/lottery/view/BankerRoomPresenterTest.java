package app.lottery.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alpha.common.ui.activity.banker.BankerTestSupport;
import server.GameServer;

import io.rong.imlib.model.Conversation;

/** The banker room's queue through its presenter and the server stand-in, with a new account. */
@RunWith(RobolectricTestRunner.class)
public class BankerRoomPresenterTest {

    private BankerRoomPresenter presenter;
    private final Room room = new Room();

    @Before
    public void setUp() throws Exception {
        presenter = new BankerRoomPresenter(BankerTestSupport.start(), room);
        // The room id is set before any query and matches the roomId that inQueue posts, so both
        // sides look at the same queue.
        presenter.setRoomId("r1");
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void joinsTheQueueWhenNotInItAndThenOpensTheRankList() throws Exception {
        // First call with the account not queued: it must end with the account in the queue and
        // without opening the rank list.
        presenter.queryBankerStatus(true);
        BankerTestSupport.idleUntil(BankerRoomPresenterTest::inQueue);
        assertFalse(room.rankListOpened);

        // Second call with the account already queued: this time the presenter is expected to open
        // the rank list.
        presenter.queryBankerStatus(true);
        BankerTestSupport.idleUntil(() -> room.rankListOpened);
        assertTrue(room.rankListOpened);
    }

    @Test
    public void leavingTheQueueTellsTheRoom() throws Exception {
        presenter.queryBankerStatus(true);
        BankerTestSupport.idleUntil(BankerRoomPresenterTest::inQueue);
        // Refreshing the room while queued is expected to report the banker leaving and to take
        // the account out of the queue.
        presenter.refreshRoomInfo(true);
        BankerTestSupport.idleUntil(() -> room.bankerLeft);

        assertTrue(room.bankerLeft);
        assertFalse(inQueue());
    }

    private static boolean inQueue() {
        try {
            // A result of 1 is read as being in the queue; any other value means not queued.
            return BankerTestSupport.post("api/v2/conduct/queryBankerQueueStatus", "{\"roomId\":\"r1\"}")
                    .getAsJsonObject("data").get("result").getAsInt() == 1;
        } catch (Exception e) {
            // Checked exceptions are wrapped because this method serves as a BooleanSupplier,
            // which cannot throw them.
            throw new IllegalStateException(e);
        }
    }

    /** The room screen as the presenter sees it. */
    private static final class Room implements HomeView {
        boolean rankListOpened;
        boolean bankerLeft;

        /**
         * The only two callbacks the tests observe; every other view method is left empty on
         * purpose.
         */
        @Override public void showEmpty() { rankListOpened = true; }
        @Override public void onLoadFailed() { bankerLeft = true; }
        @Override public void clearMessages() { }
        @Override public void showMessage(boolean fromSelf, boolean isAdmin, String userCode, List<String> icon, long id, SpannableStringBuilder title) { }
        @Override public void showLoading() { }
        @Override public void showBanners(List<? extends CheckableItem> banners) { }
        @Override public void showSystemMessage(SpannableStringBuilder systemMessage, String time, long messageId, boolean unread) { }
        @Override public void openConversation(Conversation.ConversationType kind, String conversationId, boolean mute) { }
        @Override public void showPrompt(boolean showed, String message) { }
        @Override public void setInputEnabled(boolean enabled) { }
        @Override public void dismissDialog() { }
        @Override public void onRefresh() { }
        @Override public void showTitle(String msg) { }
        @Override public void showTransfer(String currencyId, String icon, String iconText, Double balanceRmb) { }
    }
}
