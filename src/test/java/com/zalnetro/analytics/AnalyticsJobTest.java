/*
 * Taps the community tab on a freshly built MainActivity and counts lines under the
 * logger-analytics tag that end with the expected record fields. The log is cleared after setup,
 * so only records from the tap are counted.
 */
package com.zalnetro.analytics;

import static org.junit.Assert.assertTrue;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A user action is recorded with its fields in the app's log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest extends AppTestSupport {

    @Test
    public void aTabTapIsRecordedWithItsFields() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        main.findViewById(R.id.community_tab).performClick();
        int recorded = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("logger-analytics")) {
            // Matching only the end of the message allows any prefix the log adapter adds before
            // the fields.
            recorded += item.msg.endsWith("event=nav_topic, page=null, itemId=null, label=圈子, circle=null") ? 1 : 0;
        }
        // the logger prints each record once per log adapter the app has added in this JVM
        assertTrue(recorded > 0);
    }
}
