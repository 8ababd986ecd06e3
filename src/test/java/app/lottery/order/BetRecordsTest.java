package app.lottery.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alpha.book.R;
import android.view.View;
import android.widget.TextView;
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

    private void query(String status, String begin, String end, String lotteryId, int page, int size, boolean append) throws Exception {
        view.total = -1;
        presenter.queryRecords(status, begin, end, lotteryId, page, size, append);
        RecordTestSupport.await(() -> view.total >= 0);
    }

    @Test
    public void placedBetsAreListed() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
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
        assertEquals(30.0, Double.parseDouble(view.summary.getBetMoney()), 0.001);
        assertTrue(view.summary.isAllowShare());
    }

    @Test
    public void openBetIsCancelledOnceAndListedAsCancelled() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        query("", null, null, null, 1, 20, false);
        String id = view.records.get(0).getUserBettingRecordId();
        presenter.cancelRecord(id);
        RecordTestSupport.await(() -> view.cancelled);
        assertTrue(view.cancelled);
        assertEquals("1000.00", PaymentTestSupport.balance());
        query("04", null, null, null, 1, 20, false);
        assertEquals(1, view.total);
        ShadowToast.reset();
        presenter.cancelRecord(id);
        RecordTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该注单不可撤单", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.00", PaymentTestSupport.balance());
    }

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
        RecordTestSupport.await(done::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        ShadowToast.reset();
        LotteryOrderMultiShareActivity none = share(id);
        RecordTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择分享的房间", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
    }

    @Test
    public void statusLotteryAndBuyTimeBoundsFilterTheList() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecordTestSupport.bet(context, "20", "2");
        query("00", null, null, "2", 1, 20, false);
        assertEquals(1, view.total);
        assertEquals(20.0, view.records.get(0).getBuyMoney(), 0.001);
        query("05", null, null, null, 1, 20, false);
        assertEquals(0, view.total);
        assertTrue(view.records.isEmpty());
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // begin goes out as the lower bound, end as the upper one.
        query("", today, tomorrow, null, 1, 20, false);
        assertEquals(2, view.total);
        query("", tomorrow, null, null, 1, 20, false);
        assertEquals(0, view.total);
    }

    @Test
    public void nextPageIsAppendedUntilTheTotal() throws Exception {
        for (int i = 0; i < 3; i++) {
            RecordTestSupport.bet(context, "1", "1");
        }
        query("", null, null, null, 1, 2, false);
        query("", null, null, null, 2, 2, true);
        assertEquals(3, view.total);
        assertEquals(3, view.records.size());
    }

    @Test
    public void theGameRecordScreenListsABetCancelsItAndOpensItsDetail() throws Exception {
        RecordTestSupport.bet(context, "10", "1");
        RecyclerView list = RecordTestSupport.recordScreen(1);
        assertTrue(RecordTestSupport.detailOf(list, 0).contains("10.00"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel).performClick();
        RecordTestSupport.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
            return h != null && h.itemView.findViewById(R.id.btn_cancel).getVisibility() == View.GONE;
        });
        assertEquals("1000.00", PaymentTestSupport.balance());
        assertEquals("已撤单", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getText().toString());
    }
}
