/*
 * Checks the duration formatters formatTime and time with millisecond inputs, using a Robolectric
 * activity as their receiver.
 */
package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Call durations are shown as hh:mm:ss (formatTime / time in Extension.kt).
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTimeFormatTest extends AppTest {

    @Test
    public void durationsFormatAsPaddedHoursMinutesSecondsWithoutDays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        // 3,723,000 ms is 1 h 2 min 3 s.
        assertEquals("01:02:03", ExtensionKt.formatTime(activity, 3_723_000L));
        // 59,999 ms shows 59 s: leftover milliseconds are cut, not rounded.
        assertEquals("00:00:59", ExtensionKt.formatTime(activity, 59_999L));
        // 25 h: whole days are dropped
        assertEquals("01:00:00", ExtensionKt.formatTime(activity, 90_000_000L));
        // 37,230,000 ms is 10 h 20 min 30 s.
        assertEquals("10:20:30", ExtensionKt.time(new View(activity), 37_230_000L));
    }
}
