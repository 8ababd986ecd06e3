/*
 * Signs a user in through PromoAgentTestSupport, attaches HomeMyQRCodeFragment to a bare activity,
 * and polls until the tab's number text and its child ExpandCodeFragment's QR bitmap have arrived.
 * It then checks that the child page shows an eight-digit code, that the register link built from
 * the test server's port and that code is what both the page and the tab hold, and that the copy
 * button puts exactly that link on the system clipboard.
 */
package com.alpha.common.ui.fragment.qrCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alpha.book.R;

import app.expand.ExpandCodeFragment;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The QR tab: the signed-in user's invite code from the server stand-in, its QR page and copying it. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void qrTabShowsTheUsersInviteCodeAndCopiesIt() throws Exception {
        PromoAgentTestSupport.signIn(context, "qruser01");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMyQRCodeFragment tab = new HomeMyQRCodeFragment();
        // commitNow attaches the tab at once, so requireView works on the next line without idling
        // the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        TextView number = tab.requireView().findViewById(R.id.tvNumber);
        // The text fills in only after a network answer, so it is polled for; waitUntil gives
        // false if it never fills, failing the assert.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> number.getText().length() > 0));
        // Takes the tab's first child fragment as the code page; the cast fails if another
        // fragment comes first.
        ExpandCodeFragment page = (ExpandCodeFragment) tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> page.getQrBitmap() != null));
        TextView pageCode = page.requireView().findViewById(R.id.tvExpandCode);
        // Keeps only the digits of the shown text, so anything printed around the code does not
        // count toward the length of 8.
        String code = pageCode.getText().toString().replaceAll("\\D", "");
        assertEquals(8, code.length());
        // The expected link is the local host with the port the server was started on, the
        // register path, and the digits as its expandCode parameter.
        assertEquals("http://127.0.0.1:" + PromoAgentTestSupport.port + "/register?expandCode=" + code, page.getExpandQrCode2());
        assertEquals(page.getExpandQrCode2(), number.getText().toString());

        // The copy is checked against the page's link, not the typed text, so a mismatch between
        // the two shows up in either assertion.
        tab.requireView().findViewById(R.id.btnCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals(page.getExpandQrCode2(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
