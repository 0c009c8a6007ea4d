package cn.evmerix.base.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9.
     */
    public static boolean checkMobile(String mobile) {
        return matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * A phone number: 11 digits starting with 1.
     */
    public static boolean checkPhone(String phone) {
        return matches("^1\\d{10}$", phone);
    }

    /**
     * 8-16 letters and digits, not all digits.
     */
    public static boolean checkPassWord(String password) {
        return matches("^(?![0-9]+$)[0-9A-Za-z]{8,16}$", password);
    }

    /**
     * A resident ID card number: 18 characters (the last a digit or X) or the old 15 digits.
     */
    public static boolean checkIdCard(String idCard) {
        return matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", idCard)
                || matches("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$", idCard);
    }

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
