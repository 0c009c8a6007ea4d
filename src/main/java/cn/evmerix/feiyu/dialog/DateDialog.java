/*
 * Builds two wheel pickers whose displayed strings and parallel value lists come from getYear and
 * getMonth. convertView calls each builder twice, once for the displayed values and once for the
 * max index. Those calls also compute the default index passed to setValue, so setDefaultYear and
 * setDefaultMonth must be called before the view is built. The confirm button maps picker
 * positions back through mYears and mMonth to plain ints. The cancel button only forwards the
 * dialog.
 */
package cn.evmerix.feiyu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.view.NumberPickerView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year and month picker. Years run from 1970 to the current year and months from 1 to 12. The
 * right button reports the picked values as numbers.
 */
public class DateDialog extends BaseDialog {
    private LeftListener mLeftListener;
    private RightListener mRightListener;
    private ArrayList<String> mYears;
    private ArrayList<Integer> mMonth;
    /**
     * Picker positions, not values: index 0 is 1970 for years and month 1 for months.
     */
    private int mYearDefaultIndex = 0;//默认选中下标
    private int mMonthDefaultIndex = 0;//默认选中下标
    /**
     * Zero matches no year or month, so unless a default is set each picker opens at index 0.
     */
    private int mDefaultYear = 0;
    private int mDefaultMonth = 0;

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_date_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        Button btnLeft = (Button) holder.getView(R.id.btn_cancel);
        Button btnRight = (Button) holder.getView(R.id.btn_yes);
        final NumberPickerView yearPickerView = (NumberPickerView) holder.getView(R.id.np_year);
        final NumberPickerView monthPickerView = (NumberPickerView) holder.getView(R.id.np_month);

        yearPickerView.setDisplayedValues(getYear());
        yearPickerView.setMinValue(0);
        // The max index is the count minus one. For example, with 31 years listed the picker
        // ranges from 0 to 30.
        yearPickerView.setMaxValue(getYear().length - 1);
        // Must come after getYear(), which sets mYearDefaultIndex while it builds the list.
        yearPickerView.setValue(mYearDefaultIndex);

        monthPickerView.setDisplayedValues(getMonth());
        monthPickerView.setMinValue(0);
        monthPickerView.setMaxValue(getMonth().length - 1);
        monthPickerView.setValue(mMonthDefaultIndex);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onListener(dialog);
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    // Picker values are indices into the lists rebuilt by the latest getYear and
                    // getMonth calls. Years are stored as strings and parsed back with
                    // Integer.valueOf; months are stored as Integers. For example, year index 25
                    // gives "1995", which becomes 1995, and month index 2 gives 3.
                    mRightListener.onListener(dialog, Integer.valueOf(mYears.get(yearPickerView.getValue())), mMonth.get(monthPickerView.getValue()));
                }
            }
        });

    }

    public DateDialog setDefaultYear(int year) {
        mDefaultYear = year;
        return this;
    }

    public DateDialog setDefaultMonth(int month) {
        mDefaultMonth = month;
        return this;
    }

    /**
     * For example, a default of 1995 gives index 25. A default outside 1970 to this year leaves the
     * previous index untouched. Each call replaces mYears.
     */
    public String[] getYear() {
        mYears = new ArrayList<>();
        int year = 1970;//定义初始年
        // The loop stops after the current calendar year, so the list holds (current year − 1969)
        // entries. i always equals the list index of year.
        for (int i = 0; year <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            if (year == mDefaultYear) {
                mYearDefaultIndex = i;
            }
            mYears.add(String.valueOf(year));
            year++;
        }
        return mYears.toArray(new String[mYears.size()]);
    }

    public String[] getMonth() {
        mMonth = new ArrayList<>();
        ArrayList<String> months = new ArrayList<>();
        // Builds twelve labels such as "3月" for display and the matching ints 1 to 12 in mMonth,
        // so index i−1 holds month i. A default outside 1 to 12 matches nothing and leaves
        // mMonthDefaultIndex unchanged.
        for (int i = 1; i < 13; i++) {
            if (mDefaultMonth == i) {
                mMonthDefaultIndex = i - 1;
            }

            months.add(String.format("%s月", i));
            mMonth.add(i);
        }
        return months.toArray(new String[months.size()]);
    }

    /**
     * Same chained setup as the other dialogs here, but with a margin of 65.
     */
    public DateDialog init() {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(65);
        return this;
    }

    public DateDialog setLeftListener(LeftListener listener) {
        mLeftListener = listener;
        return this;
    }

    public DateDialog setRightListener(RightListener listener) {
        mRightListener = listener;
        return this;
    }

    public interface LeftListener {
        void onListener(BaseDialog baseDialog);
    }

    public interface RightListener {
        void onListener(BaseDialog baseDialog, int year, int month);
    }
}
