/*
 * Registration screen that takes a phone number and password, can request a verification code for
 * the phone, and posts a registration request. Clicks on the back, get-code and register views all
 * arrive in onViewClicked. That method reads the current EditText contents and dispatches to
 * getVertiCode or startRegister. Both network paths pass the shared loadingDialog, which
 * initLoadingDialog creates once. On a successful registration the phone and password go back to
 * the caller through setResult(RESULT_OK), and the screen closes.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_modules.module_profile.item.RegisterItem;
import com.ralmerex.argun_en.app_utils.GetCodeUtils;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.utils.AppUtils;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.utils.PhoneUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActy extends AppBaseActivity {

    /**
     * Filled by RegisterActy_ViewBinding; these stay null before binding and after unbind, so they
     * must not be read outside that window.
     */
    @BindView(R.id.ar_ll_back)
    LinearLayout backLL;
    @BindView(R.id.ar_et_phone)
    EditText phoneET;
    @BindView(R.id.ar_tv_get_verti_code)
    TextView getVertiCodeTV;
    @BindView(R.id.ar_et_verti_code)
    EditText vertiCodeET;
    @BindView(R.id.ar_et_pass)
    EditText passET;
    @BindView(R.id.ar_tv_register)
    TextView registerTV;

    /**
     * Created once by initLoading and null until initLoadingDialog has run; the same instance is
     * handed to GetCodeUtils and to the POST request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int initialLayoutId() {
        // Layout for this screen; it must contain every id that RegisterActy_ViewBinding looks up,
        // or binding throws.
        return R.layout.acty_register;
    }


    @Override
    protected void initBaseData() {
        super.initBaseData();

    }

    @Override
    protected void initViewData() {
        super.initViewData();

    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    protected void initLoadingDialog() {
        // Runs the base setup first, then builds this screen's own dialog.
        super.initLoadingDialog();
        initLoading();
    }

    /**
     * 初始化Loading
     */
    private void initLoading() {
        // The null check makes repeated calls reuse the first dialog instead of replacing it while
        // a request may still hold it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingHint("Loading");
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @OnClick({R.id.ar_tv_get_verti_code, R.id.ar_tv_register, R.id.ar_ll_back})
    public void onViewClicked(View view) {
        // All three clickable views share this handler, and the view id picks the action; any
        // other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.ar_ll_back:
                finish();
                break;
            case R.id.ar_tv_get_verti_code://获取验证码
                // Text is read at click time, so the latest typed values are used; an empty field
                // yields an empty string, which the helpers below reject with a hint toast.
                String phone1 = phoneET.getText().toString();
                getVertiCode(phone1);
                break;
            case R.id.ar_tv_register:
                String phone2 = phoneET.getText().toString();
                String vertiCode = vertiCodeET.getText().toString();
                String pass = passET.getText().toString();
                startRegister(phone2, vertiCode, pass);
                break;
        }
    }

    //获取验证码
    private void getVertiCode(String phone) {
        // Checks run in order: an empty phone shows the phone hint, and a number failing
        // PhoneUtils.isTelPhoneNumLegal shows the legal-phone message. Only a number that passes
        // both reaches GetCodeUtils, which receives the number inserted into the
        // profile_cn_phone_format pattern, along with the get-code view and the dialog.
        if (TextUtils.isEmpty(phone)) {
            showToast(getStr(R.string.profile_login_phone_hint));
        } else {
            if (!PhoneUtils.isTelPhoneNumLegal(phone)) {
                showToast(getStr(R.string.profile_input_legal_phone));
            } else {
                GetCodeUtils.getVertifyCode(mContext, MessageFormat.format(getStr(R.string.profile_cn_phone_format), phone), getVertiCodeTV, loadingDialog);
            }
        }
    }

    //注册
    private void startRegister(String phone, String vertiCode, String pass) {
        // Phone is checked before password, and the first empty one decides the toast, so with
        // both empty only the phone hint appears.
        if (TextUtils.isEmpty(phone)) {
            showToast(getStr(R.string.profile_login_phone_hint));
        } else if (TextUtils.isEmpty(pass)) {
            showToast(getStr(R.string.profile_login_pass_hint));
        } else {
            // Headers carry the device id and the locale string from the language resource; the
            // body carries fixed countryId and os values plus the credentials.
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("deviceToken", AppUtils.getDeviceId());
            headerMap.put("locale", getStr(R.string.language));
            Map<String, String> requestParamsMap = new HashMap<>();
            requestParamsMap.put("countryId", "5588");
            requestParamsMap.put("os", "android");
            requestParamsMap.put("password", pass);
            // The username goes through the same format pattern used when requesting the code, so
            // both requests present the number identically.
            requestParamsMap.put("username", MessageFormat.format(getStr(R.string.profile_cn_phone_format), phone));
            // 日志中不输出密码
            Map<String, String> logParamsMap = new HashMap<>(requestParamsMap);
            logParamsMap.remove("password");
            showLog("请求参数：" + headerMap.toString() + "     " + logParamsMap.toString());
            // RegisterItem.class is passed so the parsed response arrives in onSuccess as an
            // object that can be cast to RegisterItem.
            httpUtils.requestPostData("https://api.gameserver.example/api//user/regist", headerMap, requestParamsMap, new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    RegisterItem registerItem = (RegisterItem) result;
                    showLog("注册返回信息：" + JSONUtils.parseToJsonStr(registerItem));
                    // A body code of 200 means success; any other code shows the server's msg
                    // text, so a delivered response can still be a failed registration.
                    if (registerItem.getCode() == 200) {
                        showToast(getStr(R.string.result_register_success));
                        RegisterItem.ResultBean userInfo = registerItem.getResult();
                        showLog("注册成功-->该用户id" + userInfo.getMemberId());
                        Intent loginIntent = new Intent(mContext, LoginActy.class);
                        // The raw, unformatted phone and the password travel in the result intent
                        // under the keys phone and pass. The intent names LoginActy but is only
                        // returned through setResult, never started.
                        loginIntent.putExtra("phone", phone);
                        loginIntent.putExtra("pass", pass);
                        setResult(RESULT_OK, loginIntent);
                        finish();
                    } else {
                        showToast(registerItem.getMsg());
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // Every failure code maps to the same no-connection toast; code and message
                    // are not shown.
                    showToast(getStr(R.string.network_no_connect));
                }

                @Override
                public void onError(Throwable error) {
                    // The error text goes only to the log; the user sees a generic server-error
                    // toast.
                    showLog("注册失败--》" + error.toString());
                    showToast(getStr(R.string.server_request_error));
                }

                @Override
                public void onFinish() {

                }
            }, RegisterItem.class, loadingDialog);
        }
    }

}
