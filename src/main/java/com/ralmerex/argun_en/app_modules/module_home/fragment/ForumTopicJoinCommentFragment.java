/*
 * Lets the user write a reply to a forum topic and post it. onCreateView reads the topic id from
 * the fragment arguments. The send button passes the trimmed text to commitComment, which either
 * warns about empty input or posts the inherited token, the locale, the topic id and the text,
 * showing the shared loading dialog during the request. A response code of 200 shows a success
 * toast and hands the topic id to the listener from setOnItemSelectedListener, so that listener
 * has to be set before a reply can succeed; any other code shows the server's message and code.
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

public class ForumTopicJoinCommentFragment extends AppBaseFragment {
    @BindView(R.id.aforfmjc_et_content)
    EditText contentET;
    @BindView(R.id.aforfmjc_tv_commit)
    TextView commitTV;
    Unbinder unbinder;

    /**
     * Starts as an empty string until the arguments are read; Bundle.getString returns null when
     * the "topicId" key is absent, so the value can become null.
     */
    private String topicId = "";
    /**
     * Created once in initBaseData and passed to every request, so all posts use the same dialog.
     */
    private LoadingDialog loadingDialog;
    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_join_comment;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps a single dialog even if initBaseData runs more than once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);//设置点击取消的时候不停止加载数据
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before any bound view is used; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle mBundle = getArguments();//从activity传过来的Bundle
        if (mBundle != null) {
            topicId = mBundle.getString("topicId");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the view hierarchy is gone, so the fragment keeps
        // none of them.
        unbinder.unbind();
    }

    @OnClick(R.id.aforfmjc_tv_commit)
    public void onViewClicked() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and commitComment
        // only shows the input hint.
        String content = contentET.getText().toString().trim();
        commitComment(token, topicId, content, loadingDialog);
    }

    /**
     * 提交评论到服务器
     *
     * @param token
     * @param topicId
     * @param content
     * @param loadingDialog
     */
    private void commitComment(String token, final String topicId, String content, LoadingDialog loadingDialog) {
        if (TextUtils.isEmpty(content)) {
            showToast(getStr(R.string.home_forum_join_comment_input_hint));
        } else {
            // The token and the locale go in the headers, while the topic id and the text go in
            // the form parameters.
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("token", token);
            headerMap.put("locale", getStr(R.string.language));
            Map<String, String> requestParamsMap = new HashMap<>();
            requestParamsMap.put("topicId", topicId);
            requestParamsMap.put("content", content);

            httpUtils.requestPostData("https://api.forum-service.example/api//bbs/replyTopic", headerMap,
                    requestParamsMap, new DataCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // The cast matches BaseItem.class, which is passed below as the type
                            // to parse the response into.
                            BaseItem baseItem = (BaseItem) object;
                            // Only code 200 counts as accepted; the topic id is passed back with
                            // position 0 so the caller can react to the new reply.
                            if (baseItem.getCode() == 200) {
                                showToast(getStr(R.string.result_forum_comment_success));
                                onItemSelectedListener.onItemSelected(topicId, 0);
                            } else {
                                // The msg_error_code format receives the server message first and
                                // the numeric code second.
                                showToast(getResources().getString(R.string.msg_error_code, baseItem.getMsg(),
                                        baseItem.getCode()));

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
