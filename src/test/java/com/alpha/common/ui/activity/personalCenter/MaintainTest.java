/*
 * Builds a MaintainInfo the way Android unparcels it and checks that MaintainActivity shows its
 * title, time and content. No server is started, because everything the screen shows comes from
 * the intent extra.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.MaintainActivity;
import com.alpha.origin.entity.homepage.MaintainInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaintainTest {

    @Test
    public void theMaintenanceNoticeShowsWhatTheServerSent() {
        Parcel parcel = Parcel.obtain();
        // The six strings are written in the order the CREATOR reads them. The assertions show
        // that the first is the title, the third the time and the fourth the content, so
        // reordering them breaks the test.
        for (String value : new String[]{"系统升级", "全站维护", "02:00-06:00", "升级期间暂停服务", "请稍后再试", "https://example.invalid/help"}) {
            parcel.writeString(value);
        }
        // Rewinds the parcel so that createFromParcel starts reading at the first string.
        parcel.setDataPosition(0);
        MaintainInfo info = MaintainInfo.CREATOR.createFromParcel(parcel);
        Context context = RuntimeEnvironment.getApplication();
        // The activity reads the info from the "data" extra.
        Intent intent = new Intent(context, MaintainActivity.class).putExtra("data", info);
        MaintainActivity screen = Robolectric.buildActivity(MaintainActivity.class, intent).setup().get();
        assertEquals("系统升级", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        assertEquals("02:00-06:00", ((TextView) screen.findViewById(R.id.timeText)).getText().toString());
        assertEquals("升级期间暂停服务", ((TextView) screen.findViewById(R.id.contentText)).getText().toString());
    }
}
