/*
 * Collects a title and content for a new topic in the plate given by the "plateId" argument, and
 * posts them when the publish text is tapped. onViewClicked trims both fields and passes them to
 * publishTopic. publishTopic stops with a hint toast if either field is empty, and otherwise sends
 * a POST with token and locale headers. A 200 reply shows a success toast and calls the host's
 * success listener, while other codes show the server message, so the listener must be set before
 * a publish can succeed.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛发布新主题
 */

public class ForumPublishTopicFragment extends AppBaseFragment {

    @BindView(R.id.aforpt_et_title)
    EditText titleET;
    @BindView(R.id.aforpt_et_content)
    EditText contentET;
    @BindView(R.id.aforpt_tv_publish)
    TextView publishTV;
    Unbinder unbinder;

    private LoadingDialog loadingDialog;
    /**
     * Stays empty when there are no arguments, and is sent as sectionId as it is.
     */
    private String plateId = "";
    private OnItemSelectedListener publishSuccessListener;

    public void setPublishSuccessListener(OnItemSelectedListener publishSuccessListener) {
        this.publishSuccessListener = publishSuccessListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_publish_topic;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The dialog is created only once and reused for every publish request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Bundle.getString returns null when the key is absent, which replaces the empty
            // default.
            plateId = mBundle.getString("plateId");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.aforpt_tv_publish)
    public void onViewClicked() {
        // Because of trimming, input of only spaces counts as empty in publishTopic.
        String title = titleET.getText().toString().trim();
        String content = contentET.getText().toString().trim();
        publishTopic(token, plateId, title, content, loadingDialog);
    }

    /**
     * @desc 发布帖子
     */
    private void publishTopic(String token, String plateId, String title, String content, LoadingDialog loadingDialog) {
        // The title is checked before the content, so with both empty only the title hint is
        // shown.
        if (TextUtils.isEmpty(title)) {
            showToast(getStr(R.string.home_forum_topic_publish_title_hint));
        } else if (TextUtils.isEmpty(content)) {
            showToast(getStr(R.string.home_forum_topic_publish_content_hint));
        } else {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("token", token);
            headerMap.put("locale", getStr(R.string.language));
            Map<String, String> requestParamsMap = new HashMap<>();
            requestParamsMap.put("sectionId", plateId);
            requestParamsMap.put("title", title);
            requestParamsMap.put("content", content);
            httpUtils.requestPostData("https://api.sample-app.example/api//bbs/publishTopic", headerMap, requestParamsMap, new DataCallback() {
                @Override
                public void onSuccess(Object obj) {
                    BaseItem baseItem = (BaseItem) obj;
                    if (baseItem.getCode() == 200) {
                        showToast(getStr(R.string.result_forum_publish_success));
                        // The listener receives 0 and 0. The edit fields are not cleared here.
                        publishSuccessListener.onItemSelected(0, 0);
                    } else {
                        // Any non-200 reply shows the message text returned by the server.
                        showToast(baseItem.getMsg());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onError(Throwable ex) {
                }

                @Override
                public void onFinish() {
                }
            }, BaseItem.class, loadingDialog);
        }
    }
}
