/*
 * Checks which screen FundActivity places in its fl_container: a signed-in member gets
 * WalletTransferFragment with its platform rows loaded from a local GameServer, and guest mode
 * gets ChessCreditFragment. TransferTestSupport.start signs in a trial account before each test.
 * The guest flag is written before the activity is built, because the fragment is chosen while the
 * activity is created.
 */
package app.chess.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.creditConversion.FundActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.recharge.ChessCreditFragment;
import app.recharge.WalletTransferFragment;
import core.AppConfig;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FundTest {

    /**
     * Application context returned by TransferTestSupport.start, used to write AppConfig values.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TransferTestSupport.start();
    }

    @After
    public void tearDown() {
        // Pairs with the GameServer.start call inside TransferTestSupport.start, so every test
        // runs against a freshly started server.
        GameServer.stop();
    }

    /**
     * Returns whichever fragment currently sits in fl_container, or null if nothing was added
     * there.
     */
    private Fragment shown(FundActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** A member's fund page is the wallet transfer screen, with the wallet and each platform listed. */
    @Test
    public void memberSeesTheWalletTransferScreen() throws Exception {
        FundActivity host = Robolectric.buildActivity(FundActivity.class).setup().get();
        assertTrue(shown(host) instanceof WalletTransferFragment);
        RecyclerView rows = host.findViewById(R.id.rvPlatforms);
        // The platform rows come from the server on another thread, so the adapter may be missing
        // or short at first. idleUntil polls for up to about 5 s, and if 4 is never reached the
        // assertEquals below reports the actual count.
        TransferTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    /** A visitor gets the single-wallet credit screen instead. */
    @Test
    public void visitorSeesTheCreditScreen() {
        // Set before buildActivity so the activity already sees guest mode when it creates its
        // fragment.
        AppConfig.guestMode.set(true, context);
        FundActivity host = Robolectric.buildActivity(FundActivity.class).setup().get();
        assertTrue(shown(host) instanceof ChessCreditFragment);
    }
}
