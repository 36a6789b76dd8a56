/*
 * Shows a paged list of forum topics for one plate and passes item taps and the publish tap to
 * listeners set by the host. The "plateId" argument triggers the first page request in
 * onCreateView. Scrolling to the end asks for the next page, and showing the fragment again after
 * it was hidden reloads page 1. currentPage, isLoadMore and topicList are shared between these
 * triggers and the response callback in getTopicList, which uses isLoadMore to decide whether to
 * replace or append. Both listeners are called without a null check, so the host sets them before
 * an item or the publish button can be tapped.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.PlateTopicAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛板块下属主题
 */

public class ForumPlateTopicFragment extends AppBaseFragment {

    @BindView(R.id.aforfmpt_xrcv_topic)
    XRecyclerView topicRCV;//帖子列表
    @BindView(R.id.aforfmhfmh_tv_publish_topic)
    TextView publishTopicTV;
    @BindView(R.id.aforfmpt_rl_publish_container)
    RelativeLayout aforfmptRlPublishContainer;
    Unbinder unbinder;


    /**
     * Holds the loaded topics. A first-page response replaces this reference with the result list,
     * and a load-more response appends to it.
     */
    private List<TopicItem.ResultBean> topicList = new ArrayList<>();
    private RecyclerView.LayoutManager topicManager;
    private PlateTopicAdapter topicAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Default plate id, replaced by the "plateId" argument when arguments exist. It is sent as
     * sectionId and handed to the publish listener.
     */
    private String plateId = "1";
    /**
     * This is 1-based and is incremented by load-more; a re-shown fragment starts again at 1.
     */
    private int currentPage = 1;
    /**
     * Page size, sent as the row parameter with every request.
     */
    private int rowNum = 10;
    /**
     * Set by load-more so its response is appended; a re-shown fragment resets it so the first
     * page replaces the list.
     */
    private boolean isLoadMore = false;
    private OnItemSelectedListener onItemSelectedListener;//选择主题监听
    private OnItemSelectedListener publishListener;//发布主题监听

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setPublishListener(OnItemSelectedListener publishListener) {
        this.publishListener = publishListener;
    }


    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_plate_topic;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The dialog is created only once, so later calls keep the same instance that every
        // request receives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
        //初始化列表
        topicManager = new LinearLayoutManager(mContext);
        // The adapter starts with the current list object. Responses hand the list over again
        // through setTopicList, because a first-page load swaps the reference.
        topicAdapter = new PlateTopicAdapter(mContext, topicList);
        topicRCV.setLayoutManager(topicManager);
        topicRCV.setAdapter(topicAdapter);
        topicRCV.setPullRefreshEnabled(false);//关闭顶部刷新
        topicRCV.setLoadingMoreProgressStyle(22);
        topicRCV.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Marks the coming response as an append, so onSuccess adds to topicList instead
                // of replacing it.
                isLoadMore = true;
                // The page number is advanced before the request. A failed request rolls it back,
                // so the next load-more asks for that page again.
                currentPage++;
                getTopicList(token, plateId, currentPage, rowNum, loadingDialog);
            }
        });
    }

    @Override
    protected void initViewData() {
        super.initViewData();

    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected void addListener() {
        super.addListener();
        // Forwards a tapped topic to the host listener, casting the adapter's Object to the topic
        // bean.
        topicAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object obj, int position) {
                TopicItem.ResultBean resultBean = (TopicItem.ResultBean) obj;
                onItemSelectedListener.onItemSelected(resultBean, position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Without arguments, plateId stays "1" and no request is made here. The list then stays
        // empty until load-more runs or the fragment is shown again after being hidden.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            plateId = mBundle.getString("plateId");
            showLog("获取的板块id：" + plateId);
            getTopicList(token, plateId, currentPage, rowNum, loadingDialog);
        } else {
            showLog("传参为空");
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change from hidden to shown reloads. Inside this branch hidden is false, so the
        // log always prints the shown-again text.
        if(!hidden){
            showLog(TAG+"可见状态:"+(hidden?"隐藏":"重新可见"));
            // Each time the fragment is shown again, it reloads from page 1.
            currentPage = 1;
            isLoadMore = false;
            getTopicList(token, plateId, currentPage, rowNum, loadingDialog);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so topicRCV is null afterwards. onFinish checks for that.
        unbinder.unbind();
    }

    /**
     * @desc 获取板块最新主题列表
     */
    private void getTopicList(String token, String plateId, int page, int row, LoadingDialog loadingDialog) {
        // Headers carry the token and the language string from resources. Parameters carry
        // sectionId, page and row, so page 2 with row 10 sends page=2 and row=10.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("sectionId", plateId);
        requestParamsMap.put("page", String.valueOf(page));
        requestParamsMap.put("row", String.valueOf(row));
        httpUtils.requestGetData("https://api.sample-app.example/api//bbs/topicList", headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object obj) {
                TopicItem topicItem = (TopicItem) obj;
                // Only a 200 code changes the list.
                if (topicItem.getCode() == 200) {
                    // For a first page the old list is cleared, which also empties the list the
                    // adapter held. The reference is then replaced by the result list.
                    if (!isLoadMore) {
                        topicList.clear();
                        topicList = topicItem.getResult();
                        topicAdapter.setTopicList(topicList);
                    } else if (topicItem.getResult().size() > 0) {
                        topicList.addAll(topicItem.getResult());
                        topicAdapter.setTopicList(topicList);
                    }
                } else if (isLoadMore) {
                    // A non-200 code during load-more undoes the advance made in onLoadMore. For
                    // example, page 3 drops back to 2 and the next scroll asks for 3 again.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(Throwable ex) {
                // An error during load-more also steps the page back by one.
                if (isLoadMore) {
                    currentPage--;
                }
            }

            @Override
            public void onFinish() {
                // This runs after success, failure or error, so the load-more footer is always
                // reset, unless the view was destroyed meanwhile.
                if (topicRCV != null) {
                    topicRCV.loadMoreComplete();
                }
            }
        }, TopicItem.class, loadingDialog);
    }

    @OnClick(R.id.aforfmhfmh_tv_publish_topic)
    public void onViewClicked() {
        // Passes the plate id as the object and 0 as the position.
        publishListener.onItemSelected(plateId, 0);
    }
}
