/*
 * Covers bet records against the payment test server. RecordTestSupport.start signs a user in, and
 * bet places lottery bets. The tests drive BettingRecordPresenterImpl with a RecordTestSupport as
 * its view, then the records, share and cancel screens. Balances are read through
 * PaymentTestSupport: after a 10 bet is cancelled the balance reads 1000.00. query resets
 * view.total to -1 before each call so that await can tell when the new answer has arrived.
 */
package app.lottery.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alpha.book.R;
import com.alpha.common.ui.activity.gameRecord.GameRecordActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alpha.common.ui.activity.lotteryOrder.LotteryOrderMultiShareActivity;
import com.alpha.origin.entity.chat.ChatRoom;

import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BetRecordsTest {

    private Context context;
    /**
     * Collects the presenter's callbacks, such as total, records, summary and cancelled, for the
     * assertions to read.
     */
    private final RecordTestSupport view = new RecordTestSupport();
    private BettingRecordPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        context = RecordTestSupport.start();
        presenter = new BettingRecordPresenterImpl(context, view);
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    /**
     * Arguments go to queryRecords in order: status, begin and end dates, lottery id, page, page
     * size, and whether to append to view.records instead of replacing it.
     */
    private void query(String status, String begin, String end, String lotteryId, int page, int size, boolean append) throws Exception {
        // -1 means no answer yet. A total of 0 is a valid answer, which is why await waits for
        // total >= 0 rather than a positive value.
        view.total = -1;
        presenter.queryRecords(status, begin, end, lotteryId, page, size, append);
        RecordTestSupport.await(() -> view.total >= 0);
    }

    @Test
    public void placedBetsAreListed() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        // With null status, bounds and lottery the query lists every bet: here the single 10 bet,
        // in status "01".
        query(null, null, null, null, 1, 20, false);
        assertEquals(1, view.total);
        assertEquals(10.0, view.records.get(0).getBuyMoney(), 0.001);
        assertEquals("01", view.records.get(0).getStatus());
    }

    @Test
    public void todaysBetAndWinSummary() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecordTestSupport.bet(context, "20", "2");
        presenter.requestSummary();
        RecordTestSupport.await(() -> view.summary != null);
        // The summary adds up today's bets: 10 + 20 = 30.
        assertEquals(30.0, Double.parseDouble(view.summary.getBetMoney()), 0.001);
        assertTrue(view.summary.isAllowShare());
    }

    @Test
    public void openBetIsCancelledOnceAndListedAsCancelled() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        // An empty status string also lists all bets, whatever their status.
        query("", null, null, null, 1, 20, false);
        String id = view.records.get(0).getUserBettingRecordId();
        presenter.cancelRecord(id);
        RecordTestSupport.await(() -> view.cancelled);
        assertTrue(view.cancelled);
        // Cancelling refunds the 10 stake, leaving 1000.00.
        assertEquals("1000.00", PaymentTestSupport.balance());
        // The cancelled bet is now found under status "04".
        query("04", null, null, null, 1, 20, false);
        assertEquals(1, view.total);
        // Clears earlier toasts so the await below waits for the one caused by the second cancel.
        ShadowToast.reset();
        // A second cancel of the same bet is refused with the server's message, and the balance
        // stays unchanged.
        presenter.cancelRecord(id);
        RecordTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该注单不可撤单", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.00", PaymentTestSupport.balance());
    }

    /**
     * Opens LotteryOrderMultiShareActivity for bet id with one ChatRoom per given id, then taps
     * share in its "share" dialog. With no ids the room list is empty.
     */
    private LotteryOrderMultiShareActivity share(String id, String... roomIds) {
        ArrayList<ChatRoom> rooms = new ArrayList<>();
        for (String roomId : roomIds) {
            ChatRoom room = new ChatRoom();
            room.setRyChatRoomId(roomId);
            rooms.add(room);
        }
        Intent intent = new Intent(context, LotteryOrderMultiShareActivity.class)
                .putParcelableArrayListExtra("data", rooms).putExtra("type", false).putExtra("id", id);
        LotteryOrderMultiShareActivity activity = Robolectric.buildActivity(LotteryOrderMultiShareActivity.class, intent).setup().get();
        // Idling lets the activity add its share dialog before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        LotteryOrderShareDialog dialog = (LotteryOrderShareDialog) activity.getSupportFragmentManager().findFragmentByTag("share");
        dialog.getDialog().findViewById(R.id.btnShare).performClick();
        return activity;
    }

    @Test
    public void betIsSharedToRoomsAndNoRoomShowsTheServerMessage() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        query("", null, null, null, 1, 20, false);
        String id = view.records.get(0).getUserBettingRecordId();
        LotteryOrderMultiShareActivity done = share(id, "room1", "room2");
        // Sharing to two rooms finishes the activity with RESULT_OK.
        RecordTestSupport.await(done::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        ShadowToast.reset();
        // With no room chosen, the server's message appears as a toast and the activity stays
        // open.
        LotteryOrderMultiShareActivity none = share(id);
        RecordTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择分享的房间", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
    }

    @Test
    public void theRecordsShareRowSharesTodaysBetToTheChatRooms() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        GameRecordActivity screen = Robolectric.buildActivity(GameRecordActivity.class).setup().get();
        View shareRow = screen.findViewById(R.id.share_layout);
        // The share row is waited on until it is shown, then tapped.
        RecordTestSupport.await(shareRow::isShown);
        shareRow.performClick();
        // The summary dialog lives in the child manager of the fragment in record_container, under
        // the tag "tg_gift_center_welcome".
        FragmentManager records = screen.getSupportFragmentManager().findFragmentById(R.id.record_container).getChildFragmentManager();
        RecordTestSupport.await(() -> records.findFragmentByTag("tg_gift_center_welcome") != null);
        DialogFragment summary = (DialogFragment) records.findFragmentByTag("tg_gift_center_welcome");
        ((AlertDialog) summary.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        LotteryOrderMultiShareActivity share = Robolectric.buildActivity(LotteryOrderMultiShareActivity.class, next).setup().get();
        RecordTestSupport.await(() -> share.getSupportFragmentManager().findFragmentByTag("share") != null);
        LotteryOrderShareDialog dialog = (LotteryOrderShareDialog) share.getSupportFragmentManager().findFragmentByTag("share");
        // The dialog shows the day's single 10 bet as "¥10.00".
        assertEquals("¥10.00", ((TextView) dialog.getDialog().findViewById(R.id.tvBegin)).getText().toString());
        dialog.getDialog().findViewById(R.id.btnShare).performClick();
        RecordTestSupport.await(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void statusLotteryAndBuyTimeBoundsFilterTheList() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecordTestSupport.bet(context, "20", "2");
        // Status "00" together with lottery "2" matches only the 20 bet placed on lottery 2.
        query("00", null, null, "2", 1, 20, false);
        assertEquals(1, view.total);
        assertEquals(20.0, view.records.get(0).getBuyMoney(), 0.001);
        // Status "05" matches neither bet just placed, so the total is 0 and the list is empty.
        query("05", null, null, null, 1, 20, false);
        assertEquals(0, view.total);
        assertTrue(view.records.isEmpty());
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // begin goes out as the lower bound, end as the upper one.
        query("", today, tomorrow, null, 1, 20, false);
        assertEquals(2, view.total);
        // With tomorrow as the lower bound, both of today's bets are excluded.
        query("", tomorrow, null, null, 1, 20, false);
        assertEquals(0, view.total);
    }

    /** Rows the records screen shows: none while its empty view is up. */
    private static int shownRows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Clicks the view with the given id, waits until the shown row count equals rows, and then
     * asserts it, so a timeout fails here.
     */
    private static void tapAndAwait(Activity screen, int id, int rows) throws Exception {
        screen.findViewById(id).performClick();
        RecordTestSupport.await(() -> shownRows(screen) == rows);
        assertEquals(rows, shownRows(screen));
    }

    @Test
    public void fromTheLauncherTheRecordsScreenShowsOnlyTheBetsOfTheStatusAndTimeRangePicked() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecordTestSupport.bet(context, "20", "2");
        GameRecordActivity screen = RecordTestSupport.openRecords(context);
        RecordTestSupport.await(() -> shownRows(screen) == 2);
        assertEquals(2, shownRows(screen));
        // Nothing has been drawn, so no bet has won.
        tapAndAwait(screen, R.id.status_won, 0);
        assertTrue(screen.findViewById(R.id.empty_view).isShown());
        tapAndAwait(screen, R.id.status_all, 2);
        // Both bets are from today, so the yesterday range shows none and the today range shows
        // both.
        tapAndAwait(screen, R.id.range_yesterday, 0);
        tapAndAwait(screen, R.id.range_today, 2);

        Spinner lotteries = screen.findViewById(R.id.lottery_spinner);
        RecordTestSupport.await(() -> lotteries.getCount() > 1);
        // Selects the entry by its name; the loop does not stop, so the last matching entry wins.
        for (int i = 0; i < lotteries.getCount(); i++) {
            if ("北京赛车".equals(lotteries.getItemAtPosition(i))) {
                lotteries.setSelection(i);
            }
        }
        // An AdapterView delivers selection changes after a layout pass, so the spinner is laid
        // out to make the pick filter the list.
        lotteries.measure(0, 0);
        lotteries.layout(0, 0, 1080, 100);
        // Only one of the two bets belongs to the picked lottery.
        RecordTestSupport.await(() -> shownRows(screen) == 1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(1, shownRows(screen));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("北京赛车", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lottery_name)).getText().toString());
    }

    @Test
    public void nextPageIsAppendedUntilTheTotal() throws Exception {
        for (int i = 0; i < 3; i++) {
            RecordTestSupport.bet(context, "1", "1");
        }
        // Page 1 of size 2 returns two of the three bets. Appending page 2 adds the third, so
        // records holds 3 and the total stays 3.
        query("", null, null, null, 1, 2, false);
        query("", null, null, null, 2, 2, true);
        assertEquals(3, view.total);
        assertEquals(3, view.records.size());
    }

    @Test
    public void theGameRecordScreenListsABetCancelsItAndOpensItsDetail() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecyclerView list = RecordTestSupport.recordScreen(1);
        // The row's detail text shows the 10 stake with two decimals.
        assertTrue(RecordTestSupport.detailOf(list, 0).contains("10.00"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel).performClick();
        // Each poll lays the list out again because the cancel refreshes the row. The cancel
        // button turning GONE marks the row as cancelled.
        RecordTestSupport.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.btn_cancel).getVisibility() == View.GONE;
        });
        // The 10 stake has been refunded, leaving 1000.00.
        assertEquals("1000.00", PaymentTestSupport.balance());
        assertEquals("已撤单", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getText().toString());
    }
}
