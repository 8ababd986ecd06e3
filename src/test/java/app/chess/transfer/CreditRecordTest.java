/*
 * Robolectric test of the credit conversion history screen against the local GameServer that
 * TransferTestSupport starts. Two transfers are posted straight to the server, then the screen is
 * opened and its rows are checked.
 */
package app.chess.transfer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.creditConversion.CreditConversionRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CreditRecordTest {

    @Before
    public void setUp() throws Exception {
        TransferTestSupport.start();
    }

    @After
    public void tearDown() {
        // Stopped after every test; each test starts its own server in setUp.
        GameServer.stop();
    }

    /** The history lists the account's transfers, newest first. */
    @Test
    public void historyListsTransfers() throws Exception {
        TransferTestSupport.post("party/v2/game/transform", "{\"money\":300,\"platformId\":\"0\",\"toPlatformId\":\"1\"}");
        TransferTestSupport.post("party/v2/game/transform", "{\"money\":100,\"platformId\":\"1\",\"toPlatformId\":\"2\"}");
        CreditConversionRecordActivity screen = Robolectric.buildActivity(CreditConversionRecordActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits until two rows are laid out before
        // asserting.
        TransferTestSupport.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        // The expected text is that of the later 1 → 2 transfer, which newest-first order puts on
        // top.
        assertEquals("开元棋牌 → AG视讯", ((TextView) first.findViewById(R.id.tvRecordPlatforms)).getText().toString());
    }
}
