package com.sylefen.saas_reconfiguration.modules.login.verify;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class InputValidator {

    // 手机号正则验证表达式
    private static final String PATTERN_MOBILE_NUMBER = "^1[0-9]{10}$";

    /**
     * 检测是否为手机号
     *
     * @param mobileNumber 要检测的手机号
     * @return 格式正确为 true, 否则 为 false
     */
    public static boolean isMobileNumber(String mobileNumber) {
        // The length is 11 digits, starting with 1. For example, "13800138000" passes, but
        // "+8613800138000" fails. Null or empty input returns false before the regex runs.
        return !TextUtils.isEmpty(mobileNumber) && Pattern.compile(PATTERN_MOBILE_NUMBER).matcher(mobileNumber).matches();
    }

    // 检测字符串，是否只有数字
    private static final String PATTERN_DIGITS_ONLY = "^[0-9]*$";

    /**
     * 检测是否只有数字
     *
     * @param s 要检测的字符串
     * @return boolean
     */
    public static boolean isDigitsOnly(String s) {
        // The empty string would match "*", so it is rejected first. Null also returns false.
        return !TextUtils.isEmpty(s) && Pattern.compile(PATTERN_DIGITS_ONLY).matcher(s).matches();
    }
}
