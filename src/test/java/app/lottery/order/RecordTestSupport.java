package app.lottery.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.gameRecord.GameRecordActivity;
import com.alpha.common.ui.activity.orderItem.OrderItemActivity;

import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.origin.entity.chat.BettingSummary;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import model.LotteryOrderItem;

/**
 * The bet-record tests' set-up: a funded, signed-in account on the server stand-in, bets placed
 * through its betting path, and a view that keeps what the presenters report.
 */
public final class RecordTestSupport implements BettingRecordView {

    /**
     * Stays -1 until showRecords has been called at least once.
     */
    int total = -1;
    /**
     * Pages add up here across appended calls and are reset by a non-append call.
     */
    List<LotteryOrderItem> records = new ArrayList<>();
    BettingSummary summary;
    boolean cancelled;

    static Context start() throws Exception {
        // Signs in first and then funds the account with 1000, so twenty-one bets of 10 stay well
        // within the balance.
        Context context = PaymentTestSupport.start("records", "123456");
        PaymentTestSupport.fund("1000", null);
        return context;
    }

    /** Places a bet as the betting screen sends it. */
    static void bet(Context context, String money, String lotteryId) throws Exception {
        // The host and the token both come from the app's stored config, which start has set, so
        // bet works only after start.
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.apiHost.get(context) + "/book/api/v2/lottery/betting").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", AppConfig.token.get(context));
        try (OutputStream out = c.getOutputStream()) {
            // The body is built by plain concatenation; for example, bet(context, "10", "1") sends
            // {"totalMoney":"10","lotteryId":"1"}.
            out.write(("{\"totalMoney\":\"" + money + "\",\"lotteryId\":\"" + lotteryId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Reading the answer completes the request, and HttpURLConnection throws from
            // getInputStream on an error status, so a refused bet fails the test here.
            in.readAllBytes();
        }
    }

    /** Opens the game-record screen and waits for its count rows, laid out so that they are bound. */
    public static RecyclerView recordScreen(int count) throws InterruptedException {
        GameRecordActivity activity = Robolectric.buildActivity(GameRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the exact row count; on timeout await returns anyway and the list is handed
        // back with whatever count it has.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // Without a layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the record list's row and opens the bet detail it starts; returns the detail's text once shown. */
    public static String detailOf(RecyclerView list, int row) throws InterruptedException {
        // Laid out again, as the next frame does, in case a late answer has changed the list since.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row must be laid out, or the view holder is null and this throws.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Takes the intent the tap started from the hosting activity, so the list's context must
        // be an Activity.
        Intent detail = Shadows.shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Assert.assertEquals(OrderItemActivity.class.getName(), detail.getComponent().getClassName());
        // Built from that intent, so the detail screen sees the extras the row put in it.
        Activity page = Robolectric.buildActivity(OrderItemActivity.class, detail).setup().get();
        // Expects the detail's content root to be a single TextView; any other first child fails
        // this cast.
        TextView text = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The detail text is filled once the server answers, so an empty text means it has not
        // arrived yet.
        await(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    /**
     * From the launcher: the main screen's lottery tab, its first lottery, and the betting screen's
     * record button, which opens the records screen.
     */
    static GameRecordActivity openRecords(Context context) throws Exception {
        FragmentActivity main = (FragmentActivity) StartSupport.mainScreen(context);
        // Tab 1 of the main screen's tab bar holds the lottery hall.
        View hall = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 1).requireView();
        await(() -> lotteries(hall) != null);
        RecyclerView lotteries = lotteries(hall);
        lotteries.measure(0, 0);
        lotteries.layout(0, 0, 1080, 1920);
        // Tapping the first lottery starts the betting screen, which is then built from that
        // intent.
        lotteries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity betting = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        betting.findViewById(R.id.record_button).performClick();
        // The record button's started intent must open GameRecordActivity, or the cast throws.
        return (GameRecordActivity) StartSupport.controller(shadowOf(betting).getNextStartedActivity()).setup().get();
    }

    /** The hall page's lottery list once it has lotteries, else null. */
    private static RecyclerView lotteries(View hall) {
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        // Returns null in three cases: the list is missing, it has no adapter yet, or its adapter
        // is empty.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    /** Runs the main looper until done holds, for at most five seconds (answers arrive off it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; it returns quietly on timeout and
        // leaves the failure to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs any work the final check posted, whether or not the condition was
        // met.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void showRecords(int totalCount, List<LotteryOrderItem> result, boolean append) {
        total = totalCount;
        // A first page (append false) replaces the kept rows; a later page adds to them, so 20
        // followed by an appended 1 gives 21.
        if (!append) {
            records.clear();
        }
        records.addAll(result);
    }

    @Override
    public void showSummary(BettingSummary result) {
        summary = result;
    }

    @Override
    public void onCancelFinished() {
        cancelled = true;
    }
}
