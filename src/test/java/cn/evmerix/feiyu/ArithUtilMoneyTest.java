package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.evmerix.feiyu.utils.ArithUtil;

/**
 * Balances and withdrawal amounts are computed with ArithUtil (MyBalanceActivity, AccountWithdrawActivity).
 */
public class ArithUtilMoneyTest {

    @Test
    public void moneyArithmeticIsDecimalExactAndRoundsHalfUp() {
        // income 0.3 minus recharge 0.1: plain doubles give 0.19999999999999998
        assertEquals(0.2, ArithUtil.sub(0.3, 0.1), 0);
        // 3 coins at ratio 0.1: plain doubles give 0.30000000000000004
        assertEquals(0.3, ArithUtil.mul(3, 0.1), 0);
        // withdrawable shown with two decimals, half up
        assertEquals(123.46, ArithUtil.mul(123.455, 1, 2), 0);
        assertEquals(1.23, ArithUtil.mul(12.345, 0.1, 2), 0);
    }
}
