package cn.evmerix.base.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示
 */
public class MoneyHelper {

    /**
     * Two decimals, half up, no grouping: 5 -> "5.00", 1.005 -> "1.01". The text parses back with
     * Double.valueOf, as the withdrawal field does.
     */
    public static String format(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
