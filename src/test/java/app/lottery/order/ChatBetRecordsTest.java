/*
 * Places twenty-one bets on a funded, signed-in account, hosts the chat betting-record fragment in
 * a plain activity, and checks that the list first fills exactly one page of twenty, then grows to
 * twenty-one rows after a scroll to its end.
 */
package app.lottery.order;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat-mode record list: placed bets, twenty to a page, the next page on scrolling to the end. */
@RunWith(RobolectricTestRunner.class)
public class ChatBetRecordsTest {

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    @Test
    public void placedBetsArePagedIntoTheList() throws Exception {
        Context context = RecordTestSupport.start();
        // Twenty-one is one more than a page, so the first load holds 20 rows and the next page
        // holds exactly one.
        for (int i = 0; i < 21; i++) {
            RecordTestSupport.bet(context, "10", "1");
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.alpha.common.ui.fragment.chat.BettingRecordFragment screen = new com.alpha.common.ui.fragment.chat.BettingRecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        RecordTestSupport.await(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(20, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Only the first five characters are compared, so "10.00" matches whatever follows the
        // amount in the price text.
        assertEquals("10.00", ((TextView) row.itemView.findViewById(R.id.price_text)).getText().toString().substring(0, 5));

        // A scroll far past any real height reaches the list's end, which is what asks for the
        // next page.
        list.scrollBy(0, 100000);
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // The row at 20 must have the same view type as the first record, so a row of some other
        // kind in that slot does not count as the twenty-first record.
        RecordTestSupport.await(() -> rows.getItemCount() == 21 && rows.getItemViewType(20) == rows.getItemViewType(0));
        assertEquals(21, rows.getItemCount());
        assertEquals(rows.getItemViewType(0), rows.getItemViewType(20));
    }
}
