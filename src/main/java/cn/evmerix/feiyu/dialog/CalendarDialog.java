/*
 * Date-picker dialog that wraps GregorianLunarCalendarView with cancel and confirm buttons.
 * Chained setters store the default year, month and day and the listeners. convertView applies the
 * defaults and the optional date-change listener and only then calls init on the view, so these
 * values must be set before the dialog is built. Confirm reads the three number pickers and passes
 * their values to the right listener.
 */
package cn.evmerix.feiyu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

public class CalendarDialog extends BaseDialog {
    private GregorianLunarCalendarView mGregorianLunarCalendarView;

    private LeftListener mLeftListener;
    private RightListener mRightListener;
    private GregorianLunarCalendarView.OnDateChangedListener mListener;

    /**
     * Stay 0 unless set and are passed unchanged to the calendar view.
     */
    private int mDefaultYear = 0;
    private int mDefaultMonth = 0;
    private int mDefaultDay = 0;

    @Override
    public int setLayoutRes() {
        return R.layout.layout_calendar_dialog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {

    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        Button btnNo = (Button) holder.getView(R.id.cancel);
        Button btnYes = (Button) holder.getView(R.id.btn_yes);

        mGregorianLunarCalendarView = (GregorianLunarCalendarView) holder.getView(R.id.calendarView);
        mGregorianLunarCalendarView.setDefaultYear(mDefaultYear);
        mGregorianLunarCalendarView.setDefaultMonth(mDefaultMonth);
        mGregorianLunarCalendarView.setDefaultDay(mDefaultDay);

        // The defaults and this listener are applied to the view before its init call, never
        // after.
        if (mListener != null) {
            mGregorianLunarCalendarView.setOnDateChangedListener(mListener);
        }
        mGregorianLunarCalendarView.init();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null)
                    mLeftListener.onListener(dialog);
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the pickers at click time, not taken from the
                // date-change callback, so they match what is on screen when confirm is pressed.
                // Without a right listener confirm does nothing.
                if (mRightListener != null) {
                    int year = mGregorianLunarCalendarView.getNumberPickerYear().getValue();
                    int month = mGregorianLunarCalendarView.getNumberPickerMonth().getValue();
                    int day = mGregorianLunarCalendarView.getNumberPickerDay().getValue();
                    mRightListener.onListener(dialog, year, month, day);
                }
            }
        });
    }

    /**
     * Only stored here; it takes effect when convertView next binds the view.
     */
    public CalendarDialog setDefaultYear(int defaultYear) {
        mDefaultYear = defaultYear;
        return this;
    }

    public CalendarDialog setDefaultMonth(int defaultMonth) {
        mDefaultMonth = defaultMonth;
        return this;
    }

    public CalendarDialog setDefaultDay(int defaultDay) {
        mDefaultDay = defaultDay;
        return this;
    }

    public CalendarDialog setDateChangListener(GregorianLunarCalendarView.OnDateChangedListener listener) {
        mListener = listener;
        return this;
    }

    public CalendarDialog setLeftListener(LeftListener leftListener) {
        mLeftListener = leftListener;
        return this;
    }

    public CalendarDialog setRightListener(RightListener rightListener) {
        mRightListener = rightListener;
        return this;
    }

    /**
     * Applies the BaseDialog settings: cancelable by touching outside, match-parent width and a
     * margin of 48.
     */
    public CalendarDialog init() {
        setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(48);
        return this;
    }

    public interface LeftListener {
        void onListener(BaseDialog dialog);
    }

    /**
     * Receives the dialog with the year, month and day values read from the pickers.
     */
    public interface RightListener {
        void onListener(BaseDialog dialog, int year, int month, int day);
    }
}
