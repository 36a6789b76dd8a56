/*
 * Shows a feedback text box and, on a tap of the commit row, posts the entered text to the
 * server's submit-feedback endpoint. The click handler reads the box and passes the inherited
 * token and the text to commitFeedback. commitFeedback rejects empty input with a hint toast
 * before it builds the request. The reply is parsed into a FeedbackItem: code 200 clears the box
 * and confirms, and any other code shows the server's message.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_modules.module_home.item.FeedbackItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 设置-用户反馈
 *
 */

public class SettingFeedbackFragment extends AppBaseFragment {

    @BindView(R.id.asfmf_et_content)
    EditText contentET;
    @BindView(R.id.asfmf_ll_commit)
    LinearLayout commitLL;
    Unbinder unbinder;

    private LoadingDialog loadingDialog;

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_setting_fm_feedback;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        // Created only on the first call, so a repeated initBaseData reuses the same dialog that
        // each request is given.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by the base class, so contentET is filled before any
        // click; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references when the view goes away; a second unbind without a new
        // bind throws.
        unbinder.unbind();
    }

    @OnClick(R.id.asfmf_ll_commit)
    public void onViewClicked() {
        String content = contentET.getText().toString();
        commitFeedback(token, content);
    }

    /**
     * 反馈意见
     */
    private void commitFeedback(String token, String content) {

        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // passes and is sent.
        if (TextUtils.isEmpty(content))
            showToast(getStr(R.string.home_setting_feedback_input_hint));
        else {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("token", token);
            // The locale header is read from a string resource, so it follows whichever language
            // resources are active.
            headerMap.put("locale", getStr(R.string.language));

            Map<String, String> requestParamsMap = new HashMap<>();
            requestParamsMap.put("content", content);

            httpUtils.requestPostData("https://api.gamesite.example/api//feedback/submitFeedback", headerMap, requestParamsMap, new DataCallback() {

                @Override
                public void onSuccess(Object dataItem) {
                    // The cast holds because FeedbackItem.class is passed below as the type the
                    // reply is parsed into.
                    FeedbackItem feedbackItem = (FeedbackItem) dataItem;

                    if (feedbackItem.getCode() == 200) {
                        contentET.setText("");

                        showToast(getStr(R.string.result_setting_feedback_success));
                    }
                    else
                        showToast(feedbackItem.getMsg());

                }

                @Override
                public void onFailure(int httpErrorCode, String httpErrorMsg) {
                }

                @Override
                public void onError(Throwable error) {
                }

                @Override
                public void onFinish() {
                }
            }, FeedbackItem.class, loadingDialog);
        }
    }

}
