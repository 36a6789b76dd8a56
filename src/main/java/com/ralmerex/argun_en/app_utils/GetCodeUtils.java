/*
 * Requests an SMS verification code for a phone number and reports the result to the user.
 * getVertifyCode posts the number with a locale header taken from the language string resource.
 * HttpUtils parses the reply into a VertiCodeItem and hands it to the callback, which shows a
 * success or failure toast. Only a confirmed send starts the countdown on the given TextView.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.module_profile.item.VertiCodeItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.ralmerex.argun_en.app_utils.net_request.HttpUtils;
import com.lanrotra.zmllibrary.utils.CountDownTimerUtils;
import com.lanrotra.zmllibrary.utils.CustomToast;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class GetCodeUtils {
    public static final String CODE_RESISTER = "1";
    public static final String CODE_UPDATE_PASS = "2";
    public static final String CODE_BIND_PHONE = "3";
    public static final String CODE_REBIND_PHONE = "4";  // 重新设置登陆 手机号
    public static final String CODE_BIND_BANKCARD = "5";  // 绑定银行卡号


    public static void getVertifyCode(final Context mContext, String phoneNum, final TextView textView,
                                      LoadingDialog loadingDialog) {
        HttpUtils httpUtils = new HttpUtils(mContext, "");
        // 传递请求头参数
        Map<String, String> headerMap = new HashMap<>();
        // 根据国家设置不同语言
        headerMap.put("locale", mContext.getResources().getString(R.string.language));
        // 传递服务端数据参数
        Map<String, String> requestParamsMap = new HashMap<>();
        // 参数一：phoneNum ( 请求数据参数 ‘手机号’)
        requestParamsMap.put("mobile", phoneNum);
        // The loading dialog is passed through to HttpUtils, together with VertiCodeItem.class,
        // the type that onSuccess casts its result to.
        httpUtils.requestPostData("https://api.service.example/api//sms/code/send",
                headerMap, requestParamsMap,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        VertiCodeItem verticodeItem = (VertiCodeItem) result;
                        // 成功
                        if (verticodeItem.getCode() == 200) {
                            if (verticodeItem.isResult()) {
                                // 验证码发送成功
                                CustomToast.showToast(mContext, mContext.getResources().getString(R
                                        .string.result_user_verticode_success));
                                // 计时器显示
                                CountDownTimerUtils.getInstance().setTextView(textView).start();
                            } else {
                                // 验证码发送失败
                                CustomToast.showToast(mContext, mContext.getResources().getString(R
                                        .string.result_user_verticode_failure));
                            }
                        } else if (verticodeItem.getCode() == 300) {
                            // 验证码发送失败
                            CustomToast.showToast(mContext, mContext.getResources().getString(R
                                    .string.result_user_verticode_failure));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    // An error raised during the request ends in the same failure toast as a
                    // rejected send.
                    @Override
                    public void onError(Throwable error) {
                        // 验证码发送失败
                        CustomToast.showToast(mContext, mContext.getResources().getString(R
                                .string.result_user_verticode_failure));
                    }

                    @Override
                    public void onFinish() {

                    }
                }, VertiCodeItem.class, loadingDialog);
    }
}
