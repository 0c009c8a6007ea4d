/*
 * Pins down MoneyHelper.format(): two decimals, half-up rounding and no thousands grouping.
 */
package cn.evmerix.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.evmerix.base.helper.MoneyHelper;

public class MoneyHelperTest {
    @Test
    public void moneyIsShownWithTwoDecimalsRoundedHalfUpWithoutGrouping() {
        assertEquals("0.00", MoneyHelper.format(0));
        assertEquals("5.00", MoneyHelper.format(5));
        // The double nearest 1.005 lies just below it, so 1.01 requires rounding of the decimal
        // value as written.
        assertEquals("1.01", MoneyHelper.format(1.005));
        assertEquals("0.30", MoneyHelper.format(0.1 * 3));
        assertEquals("12345.68", MoneyHelper.format(12345.678));
        // what the withdrawal field shows must parse back
        assertEquals(100.0, Double.valueOf(MoneyHelper.format(100)), 0);
    }
}
