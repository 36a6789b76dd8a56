package com.lanrotra.zmllibrary.utils;

import java.util.regex.Pattern;

/**
 * Email address checks.
 */
public class EmailUtils {

    /**
     * "a.b+c@mail-host.co.uk" matches; "a@localhost" fails, since the last part needs two or more
     * letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /**
     * @return true for an address of the form name@host.domain
     */
    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
