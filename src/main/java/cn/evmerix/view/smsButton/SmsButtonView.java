package cn.evmerix.view.smsButton;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get SMS code" button: after a code is sent it counts down a minute, not clickable, then
 * offers to send again.
 */
public class SmsButtonView extends AppCompatTextView {

    private static final long COUNT_MILLIS = 60 * 1000;

    private CountDownTimer mTimer;

    public SmsButtonView(Context context) {
        super(context);
    }

    public SmsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountTime() {
        stopTimer();
        setClickable(false);
        showSeconds(COUNT_MILLIS);
        mTimer = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                ready();
            }
        }.start();
    }

    /**
     * Ends a running countdown at once; the button can send again.
     */
    public void stopCountTime() {
        stopTimer();
        ready();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showSeconds(long millis) {
        setText(String.format("%ds后重新获取", (millis + 999) / 1000));
    }

    private void ready() {
        setText("重新获取");
        setClickable(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
