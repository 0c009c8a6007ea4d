/*
 * Checks the screen of monthly income and expense. setUp logs in as "fy1" and makes one withdrawal
 * of 100 through the repository before opening ConsumeRecordActivity. One test reads the current
 * month's totals and its single entry. The other picks another month in the calendar dialog and
 * sees an expense of 0. It then confirms the dialog without changing the month and expects the
 * current month's total again.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.pay.ApplyWithdrawBean;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Income and expense of the current month, and of a month picked in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordTest extends AppTest {
    private ConsumeRecordActivity records;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        ApplyWithdrawBean withdraw = new ApplyWithdrawBean();
        // Account 21 and an amount of 100 give the expense of 100 that both tests expect for this
        // month.
        withdraw.setAccountId(21);
        withdraw.setWithdrawAmount(100);
        boolean[] done = {false};
        new RechargeRepository().withdraw(withdraw, (EmptyBean data) -> done[0] = true);
        TestBackend.await(() -> done[0]);
        records = Robolectric.setupActivity(ConsumeRecordActivity.class);
    }

    private String text(int id) {
        return ((TextView) records.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthShowsItsTotalsAndEntries() {
        // The totals load asynchronously; the month label is one-based, so MONTH 0 shows as "1月".
        TestBackend.await(() -> text(R.id.tv_total_consume).equals("总支出：100"));
        TestBackend.await(() -> text(R.id.tv_total_income).equals("总收入：0"));
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", text(R.id.tv_date));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.findViewById(R.id.tv_name) != null);
        assertEquals("提现", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
        // A withdrawal is listed as an expense with the prefix "- ".
        assertEquals("- 100", ((TextView) list.findViewById(R.id.tv_consume)).getText().toString());
    }

    /** Picks a month in the calendar, the year left as it opens, and confirms. */
    private void pick(Integer monthIndex) {
        records.findViewById(R.id.HeadRightImageButton).performClick();
        // The month picker opens as a dialog fragment, and awaitDialog waits until its dialog
        // exists.
        Dialog picker = Screens.awaitDialog(records).getDialog();
        NumberPicker years = picker.findViewById(R.id.np_year), months = picker.findViewById(R.id.np_month);
        // The year picker shows the current year when it opens; its displayed values are indexed
        // by the picker's value.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), years.getDisplayedValues()[years.getValue()]);
        // With null the month is left as the picker opens, and the test expects that to be the
        // current month again.
        if (monthIndex != null) months.setValue(monthIndex);
        picker.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void aMonthOfThisYearPickedInTheCalendarShowsItsTotals() {
        TestBackend.await(() -> text(R.id.tv_total_consume).equals("总支出：100"));
        // The index of the following month, wrapping round: in March MONTH is 2, giving 3, shown
        // as "4月"; in December (11 + 1) % 12 = 0, which is January.
        int other = (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12;
        pick(other);
        // The label is the chosen index plus one.
        assertEquals((other + 1) + "月", text(R.id.tv_date));
        TestBackend.await(() -> text(R.id.tv_total_consume).equals("总支出：0"));
        pick(null);
        TestBackend.await(() -> text(R.id.tv_total_consume).equals("总支出：100"));
    }
}
