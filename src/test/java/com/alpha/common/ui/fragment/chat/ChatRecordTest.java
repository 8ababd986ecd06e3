/*
 * Opens ChatRoomActivity for room 1001 on a GameServer session, shows ChatRecordDialogFragment
 * over it, waits for the records the server sends and clicks the first one. The click launches
 * nothing under Robolectric; the test reads the recorded Intent to check that it targets
 * CommonWebViewActivity with the record's url.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A room's chat records: the server's records are listed, and a record opens its recording. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordTest {

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start("recordviewer");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    @Test
    public void theRecordsAreListedAndOneOpensItsRecording() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("roomId", "1001").putExtra("targetId", "1001").putExtra("name", "彩票大厅");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        ChatRecordDialogFragment dialog = ChatRecordDialogFragment.newInstance();
        dialog.show(room.getSupportFragmentManager(), "records");
        // show() commits later; idling runs the transaction so that the dialog's view exists.
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerView);
        // The server is expected to send at least two records. The list is then laid out by hand
        // so that position 0 has a view holder to click.
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The url is the first record's recording, named after room 1001.
        assertEquals("https://replay.example.com/1001.mp4", started.getStringExtra("url"));
    }
}
