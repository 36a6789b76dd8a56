/*
 * Shows one forum topic's author avatar, nickname, title, content, comment count and like state,
 * and lets the user like or unlike the topic. The topic id from the arguments drives a GET for the
 * detail, both when the view is created and on swipe refresh. A code-200 reply fills the views,
 * shows the content container and sets isSupport from hasLike. Tapping the like icon sends a like
 * or cancel-like POST chosen from isSupport. On success the icon, the label and isSupport all flip
 * together. Tapping the comment row hands the topic id to the host's listener.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicDetailItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ForumTopicDetailFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.aforfmtd_iv_head)
    ImageView headIV;
    @BindView(R.id.aforfmtd_tv_nickname)
    TextView nicknameTV;

    @BindView(R.id.aforfmtd_tv_title)
    TextView titleTV;
    @BindView(R.id.aforfmtd_tv_content)
    TextView contentTV;

    @BindView(R.id.aforfmtd_iv_support_state)
    ImageView supportStateIV;
    @BindView(R.id.aforfmtd_tv_support_state)
    TextView supportStateTV;
    @BindView(R.id.aforfmtd_ll_support)
    LinearLayout supportLL;
    @BindView(R.id.aforfmtd_tv_comment_num)
    TextView commentNumTV;
    @BindView(R.id.aforfmtd_ll_comment)
    LinearLayout scanCommentLL;

    @BindView(R.id.aforfmtd_ll_container)
    LinearLayout containerLL;
    @BindView(R.id.aforfmtd_srl_refresh)
    SwipeRefreshLayout refreshLayout;
    Unbinder unbinder;

    private OnItemSelectedListener onItemSelectedListener;
    private LoadingDialog loadingDialog;
    private String topicId = "";
    /**
     * Holds the topic's liked state as last loaded or toggled. It selects the endpoint in
     * supportTopic and the icon and label shown after a toggle.
     */
    private boolean isSupport = false;

    //------Fragment之间交互接口-----
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public ForumTopicDetailFragment() {
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_topic_detail;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps a single dialog if base-data setup runs more than once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // #00FFFFFF has zero alpha, so the refresh layout's background is fully transparent.
        refreshLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        refreshLayout.setDistanceToTriggerSync(300);
        refreshLayout.setColorSchemeResources(R.color.app_theme_0e49d3);
        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // The detail is requested only when arguments exist; without them topicId stays empty and
        // nothing loads.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            topicId = mBundle.getString("topicId");
            getTopicDetail(token, topicId, loadingDialog);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.aforfmtd_iv_support_state, R.id.aforfmtd_ll_comment})
    public void onViewClicked(View view) {
        // Both bound views share this handler, and the clicked view's id selects the action. The
        // comment row passes the topic id with position 0 and needs a listener to have been set.
        switch (view.getId()) {
            case R.id.aforfmtd_iv_support_state:
                supportTopic(token, topicId, isSupport, loadingDialog);
                break;
            case R.id.aforfmtd_ll_comment:
                onItemSelectedListener.onItemSelected(topicId, 0);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the whole detail, including the like state from the server.
        getTopicDetail(token, topicId, loadingDialog);
    }

    /**
     * 获取帖子详情
     *
     * @param token 用户令牌
     * @param topicId 帖子的id
     * @param loadingDialog 加载弹窗
     */
    private void getTopicDetail(String token, String topicId, LoadingDialog loadingDialog) {
        // The user token and the locale string from resources go as headers; the topic id goes as
        // a request parameter.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("topicId", topicId);
        httpUtils.requestGetData("https://api.example/api//bbs/topicDetail", headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                TopicDetailItem result = (TopicDetailItem) data;
                showLog("获取的详情：" + JSONUtils.parseToJsonStr(result));
                // On code 200 the container is made visible and filled. Any other code only shows
                // the server message and leaves the views as they were.
                if (result.getCode() == 200) {
                    containerLL.setVisibility(View.VISIBLE);
                    TopicDetailItem.ResultBean detailItem = result.getResult();
                    ARGunLoader.getInstance().loadImage(detailItem.getHeaderImg(), R.mipmap.ic_launcher,
                            R.mipmap.ic_launcher, 50, 50, headIV);
                    nicknameTV.setText(detailItem.getNickName());
                    titleTV.setText(detailItem.getTitle());
                    contentTV.setText(detailItem.getContent());
                    commentNumTV.setText(String.valueOf(detailItem.getCommentNum()));
                    // Only 0 means not liked; any other value counts as liked. Example: hasLike 2
                    // sets isSupport to true and shows the liked icon and label.
                    int supportState = detailItem.getHasLike();
                    if (supportState == 0) {
                        isSupport = false;
                        supportStateIV.setImageResource(R.mipmap.ic_topic_unsupport);
                        supportStateTV.setText(getStr(R.string.home_forum_topic_state_like));
                    } else {
                        isSupport = true;
                        supportStateIV.setImageResource(R.mipmap.ic_topic_support);
                        supportStateTV.setText(getStr(R.string.home_forum_topic_state_liked));
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
                // Stops the swipe indicator whatever the outcome, unless the view was destroyed
                // meanwhile.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, TopicDetailItem.class, loadingDialog);
    }

    /**
     * 帖子点赞、取消点赞
     *
     * @param token 用户令牌
     * @param topicId 帖子的id
     * @param loadingDialog 加载弹窗
     */
    private void supportTopic(String token, String topicId, boolean support, LoadingDialog loadingDialog) {
        // support is the current liked state: true selects the cancel-like endpoint and false the
        // like endpoint.
        String url;
        if (support) {
            url = "https://api.example/api//bbs/cancelTopicLike";
        } else {
            url = "https://api.example/api//bbs/topicLike";
        }
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("topicId", topicId);
        httpUtils.requestPostData(url, headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseItem result = (BaseItem) data;
                if (result.getCode() == 200) {
                    // The branch reads the field rather than the support argument; the two match
                    // because onViewClicked passes the field. The icon and label for the new state
                    // are set first, and then the flag is flipped. Example: isSupport true uses
                    // the cancel endpoint, shows the "like" label, and leaves isSupport false.
                    if (isSupport) {
                        showToast(getStr(R.string.result_forum_dissupport_success));
                        supportStateIV.setImageResource(R.drawable.ic_test_dissupport);
                        supportStateTV.setText(getStr(R.string.home_forum_topic_state_like));
                    } else {
                        showToast(getStr(R.string.result_forum_support_success));
                        supportStateIV.setImageResource(R.drawable.ic_test_support);
                        supportStateTV.setText(getStr(R.string.home_forum_topic_state_liked));
                    }
                    isSupport = !isSupport;
                } else {
                    // A non-200 reply leaves isSupport, the icon and the label unchanged.
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }, BaseItem.class, loadingDialog);
    }

}
