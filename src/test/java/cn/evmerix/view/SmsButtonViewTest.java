/*
 * Checks SmsButtonView's resend countdown by moving Robolectric's paused main-looper clock by
 * hand. The text counts whole seconds down from 60, and the button stays unclickable until the
 * count runs out or stopCountTime() is called.
 */
package cn.evmerix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.view.smsButton.SmsButtonView;

@RunWith(RobolectricTestRunner.class)
public class SmsButtonViewTest extends AppTest {

    @Test
    public void afterSendingTheButtonCountsDownAMinuteThenOffersToSendAgain() {
        SmsButtonView button = new SmsButtonView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");

        button.startCountTime();
        // The first value shows at once on start, before any time passes.
        assertEquals("60s后重新获取", button.getText().toString());
        assertFalse(button.isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // 15 seconds in: 60 - 15 = 45.
        assertEquals("45s后重新获取", button.getText().toString());
        assertFalse(button.isClickable());

        // 46 more seconds makes 61 in all, past the full minute, so the countdown has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void stoppingEndsTheCountdownAtOnce() {
        SmsButtonView button = new SmsButtonView(RuntimeEnvironment.getApplication());
        button.startCountTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        button.stopCountTime();
        // Idling past the stop shows that no later tick puts a count back on the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
