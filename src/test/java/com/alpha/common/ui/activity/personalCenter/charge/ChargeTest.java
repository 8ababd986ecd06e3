/*
 * Drives each deposit screen that a charge channel leads to, from the typed amount to the order
 * the server records, and checks which screen comes next. channel() fetches the channel list
 * through ChargePresenter2 just as the channel screen does. open() builds a screen from an intent
 * and remembers its controller so tearDown can close it. confirm() types an amount, presses a
 * button and returns the intent that press started. Orders are read back through PaymentPaths by
 * user name, so each test needs its own user, which setUp makes from the run counter.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.StartSupport;
import com.flyco.tablayout.CommonTabLayout;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.AppConfig;
import server.PaymentPaths;

/**
 * The deposit screens a chosen channel opens, against the server stand-in. The channel comes from
 * the channel list as the channel screen's presenter (ChargePresenter2) loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Bumped in every setUp. While the static survives between tests, each test gets a new user
     * such as dep01 then dep02, so one test's orders never appear in another's depositsOf list.
     */
    private static int run;
    private String user;
    private Context context;
    /**
     * Every screen opened through open(). tearDown pauses, stops and destroys them before the
     * support layer stops, so no activity outlives its test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        user = "dep0" + (++run);
        context = PaymentTestSupport.start(user, "1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    /** The channel of the given id (or company account id) in the list the channel screen shows. */
    private ChargeAccount channel(String id) {
        List<PayTypeGroup> groups = new ArrayList<>();
        // Only showChannels matters here: it gathers the groups the presenter delivers, and the
        // other callbacks are left empty.
        ChargePresenter2 presenter = new ChargePresenter2(context, new ChannelListView() {
            @Override
            public void showChannels(List<PayTypeGroup> channels) {
                groups.addAll(channels);
            }

            @Override
            public void showUserInfo(UserProfile profile) {
            }

            @Override
            public void onChannelSelected(int position, int requestCode, PayChannelInfo selected, String channelId) {
            }
        });
        // Starts the list request with the signed-in token; idle() then lets the reply arrive and
        // fill groups before the search runs.
        presenter.setLoading(false, AppConfig.token.get(context));
        PaymentTestSupport.idle();
        for (PayTypeGroup g : groups) {
            for (ChargeAccount a : g.getOnAndOffList()) {
                // Either id may name a channel, so a bank's company account id such as B1 and a
                // channel id such as QR1 both work as the key.
                if (id.equals(a.getChannelId()) || id.equals(a.getCompanyAccountId())) {
                    return a;
                }
            }
        }
        // Fails the test when no group holds the id, rather than handing null on into a Bundle.
        throw new AssertionError("no channel " + id);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the screen through create, start and resume. The idle() after it lets the
        // screen's first requests answer before the caller reads any view.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        PaymentTestSupport.idle();
        return c.get();
    }

    private <T extends Activity> T open(Class<T> screen, Bundle extras) {
        // Wraps the extras in an explicit intent for the screen, the way a caller starting it
        // would.
        return open(screen, new Intent(context, screen).putExtras(extras));
    }

    private ChargeActivity charge(String id) {
        Bundle b = new Bundle();
        // The screen reads its channel from "data" and its heading from "title"; "code" is left
        // empty here.
        b.putParcelable("data", channel(id));
        b.putString("title", "充值");
        b.putString("code", "");
        return open(ChargeActivity.class, b);
    }

    private static Intent confirm(Activity activity, int button, String amount) {
        // Null leaves the field as it is, so a value set some other way, such as by a quick-amount
        // chip, is what gets submitted.
        if (amount != null) {
            ((EditText) activity.findViewById(R.id.amountInput)).setText(amount);
        }
        activity.findViewById(button).performClick();
        PaymentTestSupport.idle();
        // Null when the press started nothing, which several tests assert on directly.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bankDepositCreatesTheOrderAndTheSuccessPageShowsIt() throws Exception {
        ChargeActivity charge = charge("B1");
        // Before anything is typed, the amount field already holds the screen's starting value of
        // 100.
        assertEquals("100", ((EditText) charge.findViewById(R.id.amountInput)).getText().toString());
        ((EditText) charge.findViewById(R.id.nameInput)).setText("李四");
        Intent offline = confirm(charge, R.id.confirmButton, "500");
        // A bank deposit leads to the transfer screen rather than straight to a result.
        assertEquals(ChargeOfflineActivity2.class.getName(), name(offline));

        List<Map<String, Object>> orders = PaymentPaths.depositsOf(user);
        assertEquals(1, orders.size());
        assertEquals("李四", orders.get(0).get("rechargeUsername"));
        // The transfer screen receives, as its "order" extra, the same order id the server stored.
        assertEquals(orders.get(0).get("orderId"), offline.getStringExtra("order"));

        ChargeOfflineActivity2 transfer = open(ChargeOfflineActivity2.class, offline);
        transfer.findViewById(R.id.done_button).performClick();
        Intent success = Shadows.shadowOf(transfer).getNextStartedActivity();
        assertEquals(BankChargeSuccessActivity.class.getName(), name(success));
        BankChargeSuccessActivity page = open(BankChargeSuccessActivity.class, success);
        // The success page's message ends with the amount at two decimals: 500 typed becomes
        // 500.00.
        assertTrue(((TextView) page.findViewById(R.id.messageText)).getText().toString().endsWith("500.00"));
    }

    @Test
    public void qrWebMiniProgramAndAlipayChannelsOpenAsTheirOrderSays() throws Exception {
        Intent qr = confirm(charge("QR1"), R.id.confirmButton, "50");
        assertEquals(ChargeOnlineActivity.class.getName(), name(qr));
        // The QR screen is handed a picture to show in "pic".
        assertNotNull(qr.getStringExtra("pic"));

        Intent web = confirm(charge("WEB1"), R.id.confirmButton, "50");
        assertEquals(CommonWebViewActivity.class.getName(), name(web));
        assertNotNull(web.getStringExtra("url"));

        ChargeActivity mini = charge("MINI1");
        // A mini-program order starts nothing at the moment of the press.
        assertNull(confirm(mini, R.id.confirmButton, "50"));
        ActivityController<?> c = controllers.get(controllers.size() - 1);
        // Pausing and resuming the mini-program screen, as coming back to the app would, is what
        // opens the recharge record screen, named here by string.
        c.pause().resume();
        assertEquals("com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity",
                name(Shadows.shadowOf(mini).getNextStartedActivity()));

        // The Alipay stand-in answers unpaid, so the screen stays open and nothing else opens.
        ChargeActivity alipay = charge("ALI1");
        assertNull(confirm(alipay, R.id.confirmButton, "50"));
        assertFalse(alipay.isFinishing());
        // Four orders, one each for QR1, WEB1, MINI1 and ALI1, so the Alipay order was created
        // even though its screen stayed open.
        assertEquals(4, PaymentPaths.depositsOf(user).size());
    }

    @Test
    public void anAmountUnderTheChannelMinimumShowsTheRangeAndMakesNoOrder() throws Exception {
        ChargeActivity charge = charge("QR1");
        // 5 is below QR1's range. Nothing starts, the toast gives the channel's limits of 10 to
        // 5000, and no order is made.
        assertNull(confirm(charge, R.id.confirmButton, "5"));
        assertEquals("金额需在 10 到 5000 之间", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentPaths.depositsOf(user).isEmpty());
    }

    @Test
    public void aQuickAmountFillsTheAmountAndIsOrdered() throws Exception {
        ChargeActivity charge = charge("QR1");
        RecyclerView chips = charge.findViewById(R.id.quickMoneyRecycler);
        // Measured 1080 wide with unbounded height and then laid out, so the chips get view
        // holders; findViewHolderForAdapterPosition returns null for unbound positions.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chips.layout(0, 0, 1080, chips.getMeasuredHeight());
        // The third chip, at position 2, is the one worth 100 for this channel.
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("100", ((EditText) charge.findViewById(R.id.amountInput)).getText().toString());
        // No amount is passed, so the chip's 100 is submitted and stored as 100.00.
        confirm(charge, R.id.confirmButton, null);
        assertEquals("100.00", PaymentPaths.depositsOf(user).get(0).get("rechargeMoney").toString());
    }

    @Test
    public void walletDepositOnceTheWalletIsBound() throws Exception {
        // Registers a bound wallet for this user before the screen opens, so the screen shows the
        // address instead of asking to bind.
        PaymentPaths.bindWallet(user, "WALLET1", "W-ADDR-1");
        Bundle b = new Bundle();
        b.putParcelable("data", channel("WALLET1"));
        b.putString("title", "第三方钱包");
        b.putString("Currency_key", "CNY");
        ChargeThirdPartyWalletActivity wallet = open(ChargeThirdPartyWalletActivity.class, b);
        assertEquals("W-ADDR-1", ((TextView) wallet.findViewById(R.id.walletAddress)).getText().toString());

        Intent page = confirm(wallet, R.id.submit, "20");
        assertEquals(CommonWebViewActivity.class.getName(), name(page));
        // 20 typed is recorded as 20.00, and the screen opens a web page to finish paying.
        assertEquals("20.00", PaymentPaths.depositsOf(user).get(0).get("rechargeMoney").toString());
    }

    @Test
    public void unbindingTheWalletClosesTheScreenAndTheNextVisitAsksToBind() throws Exception {
        PaymentPaths.bindWallet(user, "WALLET1", "W-ADDR-1");
        Bundle b = new Bundle();
        b.putParcelable("data", channel("WALLET1"));
        b.putString("Currency_key", "CNY");
        ChargeThirdPartyWalletActivity wallet = open(ChargeThirdPartyWalletActivity.class, b);
        wallet.findViewById(R.id.unbind).performClick();
        PaymentTestSupport.idle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // A successful unbind finishes the screen.
        assertTrue(wallet.isFinishing());

        // Same extras, new screen: the server no longer has the wallet, so the button offers to
        // bind and submit is not clickable.
        ChargeThirdPartyWalletActivity again = open(ChargeThirdPartyWalletActivity.class, b);
        assertEquals("绑定钱包", ((TextView) again.findViewById(R.id.bindWalletButton)).getText().toString());
        assertFalse(again.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void cryptoDepositAtTheChannelRateThenTheTransactionId() throws Exception {
        ChargeAccount coin = channel("COIN1");
        Bundle b = new Bundle();
        ArrayList<ChargeAccount> list = new ArrayList<>();
        list.add(coin);
        // The digital screen takes the whole channel list in "data" and the chosen channel in
        // "value"; here both hold only COIN1.
        b.putParcelableArrayList("data", list);
        b.putParcelable("value", coin);
        b.putString("amount_type", coin.getAmountType());
        DigitalChargeActivity digital = open(DigitalChargeActivity.class, b);
        ((EditText) digital.findViewById(R.id.etMultiple)).setText("20");
        // The amount follows the typed coin count at the channel rate: 20 gives 142.00, that is 20
        // × 7.1, the same factor checked on the stored order.
        assertEquals("142.00", ((EditText) digital.findViewById(R.id.etAmount)).getText().toString());

        digital.findViewById(R.id.btnSubmit).performClick();
        Intent next = Shadows.shadowOf(digital).getNextStartedActivity();
        assertEquals(DigitalFinalActivity.class.getName(), name(next));
        String coins = next.getStringExtra("random_currency_num");
        // The coin count passed on is the typed 20 with three more decimals, for example 20.347;
        // only that shape is checked.
        assertTrue(coins, coins.matches("20\\.\\d{3}"));

        DigitalFinalActivity last = open(DigitalFinalActivity.class, next);
        ((EditText) last.findViewById(R.id.transactionIdInput)).setText("tx0001");
        last.findViewById(R.id.submitButton).performClick();
        PaymentTestSupport.idle();
        Map<String, Object> order = PaymentPaths.depositsOf(user).get(0);
        // The transaction id is what lands in the order's rechargeUsername field.
        assertEquals("tx0001", order.get("rechargeUsername"));
        // Stored money is the passed coin count times 7.1. The 0.011 tolerance covers rounding to
        // two decimals, for example 20.347 × 7.1 = 144.4637 stored as about 144.46.
        assertEquals(Double.parseDouble(coins) * 7.1, Double.parseDouble(order.get("rechargeMoney").toString()), 0.011);
    }

    /** The channel screen's last group, the card keys, laid out so the list binds it. */
    private static View cardKeyGroup(RecyclerView groups) {
        // An exact 4000-pixel height is tall enough for all four groups to be bound. Callers fetch
        // the holder afresh after each change rather than keeping one view.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 4000);
        return groups.findViewHolderForAdapterPosition(3).itemView;
    }

    /** From the launcher: the account tab's deposit button, the card-key group's channel, then the key. */
    @Test
    public void cardKeyCreditsItsAmount() throws Exception {
        FragmentActivity main = (FragmentActivity) StartSupport.mainScreen(context);
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        // The last tab of the bar is taken as the account tab, and its deposit button starts the
        // channel screen.
        StartSupport.selectTab(main, tabs, tabs.getTabCount() - 1).requireView().findViewById(R.id.recharge_button).performClick();
        ChargeTypeActivity types = open(ChargeTypeActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView groups = types.findViewById(R.id.recyclerView);
        assertEquals("卡密充值", ((TextView) cardKeyGroup(groups).findViewById(R.id.groupName)).getText().toString());
        cardKeyGroup(groups).findViewById(R.id.groupHeader).performClick();
        PaymentTestSupport.idle();
        ((ViewGroup) ((ViewGroup) cardKeyGroup(groups).findViewById(R.id.channelContainer)).getChildAt(0)).getChildAt(0).performClick();
        ChargeActivity charge = open(ChargeActivity.class, Shadows.shadowOf(types).getNextStartedActivity());
        // For a card-key channel the charge screen starts ChargeKmActivity itself, so the key
        // screen is built from the charge screen's started intent.
        ChargeKmActivity km = open(ChargeKmActivity.class, Shadows.shadowOf(charge).getNextStartedActivity());
        assertEquals("卡密充值", ((TextView) km.findViewById(R.id.titleText)).getText().toString());
        EditText card = km.findViewById(R.id.cardInput);
        card.setText("a1b2c3d4e5f60718293a4b5c6d7e8f90a1b2c3d4e5f60718293a4b5c6d7e8f90");
        km.findViewById(R.id.submitButton).performClick();
        PaymentTestSupport.idle();
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // A successful redeem clears the key field and leaves the balance at exactly 100.
        // compareTo ignores scale, so 100.00 would match too.
        assertEquals("", card.getText().toString());
        assertEquals(0, new java.math.BigDecimal("100").compareTo(new java.math.BigDecimal(PaymentTestSupport.balance())));
    }
}
