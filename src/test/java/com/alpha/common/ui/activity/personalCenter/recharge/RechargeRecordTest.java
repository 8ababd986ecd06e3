/*
 * Exercises the deposit records list, its filter panel, the empty state, and the record detail
 * with voucher upload, against the local GameServer started by PaymentTestSupport. Each test
 * creates its deposits through PaymentTestSupport.post and fund before the records screen opens,
 * because the screen loads once on setup. Rows are read through laidOut, which forces a measure
 * and layout so the RecyclerView binds view holders. The Gallery provider answers the detail
 * screen's image query, so the upload test can run the pick, the upload and the server-side check
 * with no real gallery.
 */
package com.alpha.common.ui.activity.personalCenter.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordTest {

    /**
     * Counts set-ups across tests so each test gets its own user code, "chrec1", "chrec2" and so
     * on; the upload test rebuilds the same code to look up its deposits.
     */
    private static int run;
    private ActivityController<RechargeRecordActivity> controller;

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("chrec" + (++run), "1234");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The screen goes through pause, stop and destroy while the server is still running;
            // stopping the server comes after.
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    private RechargeRecordActivity open() {
        controller = Robolectric.buildActivity(RechargeRecordActivity.class).setup();
        // setup returns before the list answer has been handled; idle runs the main looper until
        // it has.
        PaymentTestSupport.idle();
        return controller.get();
    }

    /**
     * Without an exact measure and layout the RecyclerView creates no holders, and
     * findViewHolderForAdapterPosition returns null. 1080 by 2000 pixels is tall enough for the
     * few rows these tests create.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String type(RecyclerView list, int position) {
        // Lays the list out again on every call, so it also works after the adapter has reloaded.
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.typeText)).getText().toString();
    }

    @Test
    public void theRecordsListNewestFirstAndARecordOpensItsDetail() throws Exception {
        // fund makes a confirmed 500 bank deposit (type 01) first, then the test adds a pending 50
        // QR deposit (type 02). Newest first puts the QR record at position 0 and the bank record
        // at 1.
        PaymentTestSupport.fund("500", null);
        String orderId = PaymentTestSupport.post("user/recharge", "{\"totalFee\":\"50\",\"rechargeType\":\"02\",\"channelId\":\"QR1\"}").get("orderId").getAsString();
        RechargeRecordActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recordList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("扫码支付", type(list, 0));
        assertEquals("银行卡转账", type(list, 1));

        // Clicking the row starts the detail screen. The shadow records the intent instead of
        // launching it, so it is read back and the screen is built by hand.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());

        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, next).setup().get();
        assertEquals(orderId, ((TextView) detail.findViewById(R.id.tradeNoText)).getText().toString());
        // The QR order is still unpaid, so its detail shows the pending status and the upload
        // button that the upload test uses.
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.statusText)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.uploadButton).getVisibility());
    }

    @Test
    public void theFilterPanelKeepsTheChosenDepositTypes() throws Exception {
        PaymentTestSupport.fund("500", null);
        PaymentTestSupport.post("user/recharge", "{\"totalFee\":\"50\",\"rechargeType\":\"02\",\"channelId\":\"QR1\"}");
        RechargeRecordActivity activity = open();
        activity.findViewById(R.id.filterButton).performClick();
        RecyclerView types = laidOut(activity.findViewById(R.id.filterPanel).findViewById(R.id.recyclerView));
        // Three deposit types are offered; the first is company deposit, the type of the confirmed
        // bank deposit made by fund.
        assertEquals(3, types.getAdapter().getItemCount());
        CheckBox company = (CheckBox) types.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("公司入款", company.getText().toString());
        company.performClick();

        // The search applies the checked type and reloads, so the list keeps only the
        // bank-transfer record and drops the QR one.
        activity.findViewById(R.id.searchButton).performClick();
        PaymentTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.recordList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("银行卡转账", type(list, 0));
    }

    @Test
    public void withoutRecordsTheEmptyViewLeadsToTheChannelList() {
        RechargeRecordActivity activity = open();
        // With no records, the list is hidden and the empty view takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.recordList).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        activity.findViewById(R.id.rechargeButton).performClick();
        assertEquals(ChargeTypeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The gallery as the detail screen reads it: one picked image, its file path and name. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * the detail screen queries it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns the same single row for any URI or projection: the file path and a fixed
            // display name, the two columns the detail screen reads.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{path, "voucher.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedVoucherIsUploadedAndTiedToTheOrder() throws Exception {
        // This test makes no fund call, so the only record is this pending QR order, at position
        // 0.
        String orderId = PaymentTestSupport.post("user/recharge", "{\"totalFee\":\"50\",\"rechargeType\":\"02\",\"channelId\":\"QR1\"}").get("orderId").getAsString();
        RechargeRecordActivity records = open();
        RecyclerView list = records.findViewById(R.id.recordList);
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, Shadows.shadowOf(records).getNextStartedActivity()).setup().get();

        File image = File.createTempFile("voucher", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes three bytes so the file exists and is not empty; the test never decodes them
            // as an image.
            out.write(new byte[]{1, 2, 3});
        }
        Gallery.path = image.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The storage and media permissions are granted up front, so the upload click goes
        // straight to the picker.
        Shadows.shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        detail.findViewById(R.id.uploadButton).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        // The picker is started with request code 2, and the result delivered below is matched to
        // that request.
        assertEquals(2, pick.requestCode);
        Shadows.shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        // The upload answer arrives asynchronously, so this runs up to 250 idle rounds until the
        // voucher image appears.
        for (int i = 0; i < 250 && detail.findViewById(R.id.voucherImage).getVisibility() != View.VISIBLE; i++) {
            PaymentTestSupport.idle();
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.voucherImage).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.uploadButton).getVisibility());
        // The server holds the deposit record for this run's user, "chrec" plus the counter, with
        // an image URL that ends in the file's extension and the order id the voucher was tied to.
        assertTrue(server.PaymentPaths.depositsOf("chrec" + run).get(0).get("txImgUrl").toString().endsWith(".jpg"));
        assertEquals(orderId, server.PaymentPaths.depositsOf("chrec" + run).get(0).get("orderId"));
    }
}
