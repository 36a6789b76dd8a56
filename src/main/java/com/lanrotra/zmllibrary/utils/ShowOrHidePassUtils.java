/*
 * Switches an EditText between showing its text plainly and masking it as a password by swapping
 * its transformation method; a null view is ignored.
 */
package com.lanrotra.zmllibrary.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class ShowOrHidePassUtils {

    /**
     * 显示密码
     */
    public static void showPass(EditText editText) {
        if (editText != null) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * 隐藏密码
     */
    public static void hidePass(EditText editText) {
        if (editText != null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
