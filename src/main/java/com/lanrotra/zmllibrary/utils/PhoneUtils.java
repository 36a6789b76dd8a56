package com.lanrotra.zmllibrary.utils;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /**
     * Digits only: "13812345678" passes; "+8613812345678" or spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return true for an 11-digit mainland mobile number
     */
    public static boolean isTelPhoneNumLegal(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
