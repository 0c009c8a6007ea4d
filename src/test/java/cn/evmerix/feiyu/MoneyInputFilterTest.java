/*
 * Types into an EditText guarded by MoneyValueFilter one character at a time, the way a user
 * would.
 */
package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evmerix.feiyu.view.MoneyValueFilter;

/**
 * The withdrawal amount field (AccountWithdrawActivity) accepts a number with at most two decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyInputFilterTest extends AppTest {

    @Test
    public void amountKeepsOneDotAndTwoDecimals() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // 12 and the first dot pass and 3 gives 12.3; the second dot is refused and 4 gives 12.34;
        // then 5 and 6 would exceed two decimals, and a is not a digit.
        for (char c : "12.3.456a".toCharArray()) {
            input.append(String.valueOf(c));
        }
        assertEquals("12.34", input.getText().toString());
    }
}
