/*
 * Shows the forum home screen: a four-column grid of plates and a list of hot topics, each filled
 * by its own GET request, with a swipe gesture that reloads both. initViewData builds both lists
 * over the empty plateList and topicList. loadData and onRefresh send the two requests, and each
 * success hands its result list to the matching adapter. Taps on a plate, a topic or the scan-more
 * text go to listeners set from outside, so these must be set before the user can tap. Both
 * requests share refreshLayout, and each request's onFinish stops its spinner.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.PlateAdapter;
import com.ralmerex.argun_en.app_modules.module_home.adapter.TopicAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.PlateItem;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛首页Fragment
 */
public class ForumHomeFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and used in onDestroyView, where unbinding clears every bound view field
     * below.
     */
    Unbinder unbinder;

    @BindView(R.id.aforfmhh_srl_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.aforfmh_rcv_hot_topic)
    RecyclerView hotTopicRCV;
    @BindView(R.id.aforfmh_rcv_plate)
    RecyclerView plateRCV;
    @BindView(R.id.aforfmhfmh_tv_scan_more)
    TextView scanMoreTV;

    // 板块适配器
    private PlateAdapter plateAdapter;
    // 板块管理器
    private RecyclerView.LayoutManager plateManager;

    /**
     * Page and row are sent as query parameters, and neither page field changes in this class, so
     * every plate request asks for page 1. With plateRow 4 and the four-column grid, one page of
     * plates fills exactly one grid row.
     */
    private int platePage = 1;
    private int plateRow = 4;

    // 热门主题适配器
    private TopicAdapter topicAdapter;
    // 热门主题管理器
    private RecyclerView.LayoutManager topicManager;

    /**
     * Ten hot topics per request, always from page 1.
     */
    private int hotTopicPage = 1;
    private int hotTopicRow = 10;

    // 加载对话框
    private LoadingDialog loadingDialog;

    // 版块列表
    private List<PlateItem.ResultBean> plateList = new ArrayList<>();
    // 热门主题列表
    private List<TopicItem.ResultBean> topicList = new ArrayList<>();

    // 版块回调监听
    private OnItemSelectedListener plateListener;
    // 主题回调监听
    private OnItemSelectedListener topicListener;
    // 查看更多回调监听
    private OnItemSelectedListener scanMoreListener;

    // 版块选中回调监听
    public void setPlateListener(OnItemSelectedListener plateListener) {
        this.plateListener = plateListener;
    }

    // 主题选中回调监听
    public void setTopicListener(OnItemSelectedListener topicListener) {
        this.topicListener = topicListener;
    }

    // 查看更多选中回调监听
    public void setScanMoreListener(OnItemSelectedListener scanMoreListener) {
        this.scanMoreListener = scanMoreListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_home;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps a single dialog per fragment even if this method runs again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Alpha 00 makes the background fully transparent. The pull must travel 300 pixels before
        // onRefresh fires.
        refreshLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        refreshLayout.setDistanceToTriggerSync(300);
        refreshLayout.setColorSchemeResources(R.color.app_theme_0e49d3);
        refreshLayout.setOnRefreshListener(this);

        // Both managers refuse vertical scrolling, so neither list takes a vertical scroll gesture
        // of its own.
        plateManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter starts on the empty plateList, and results arrive later through
        // setPlateList.
        plateAdapter = new PlateAdapter(mContext, plateList);
        plateRCV.setLayoutManager(plateManager);
        plateRCV.setAdapter(plateAdapter);

        topicManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        topicAdapter = new TopicAdapter(mContext, topicList);
        hotTopicRCV.setLayoutManager(topicManager);
        hotTopicRCV.setAdapter(topicAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 获取版块列表
        getPlateList(token, platePage, plateRow);
        // 获取热门主题
        getHotTopicList(token, hotTopicPage, hotTopicRow);
    }

    @Override
    protected void addListener() {
        // Needs initViewData to have run first, since both adapters are created there. Each
        // wrapper casts the item to its bean type before passing it on, so plateListener and
        // topicListener must be set before any tap.
        super.addListener();
        plateAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object itemSelected, int position) {
                plateListener.onItemSelected((PlateItem.ResultBean) itemSelected, position);
            }
        });

        topicAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object itemSelected, int position) {
                topicListener.onItemSelected((TopicItem.ResultBean) itemSelected, position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills the @BindView fields from the root view that the base class returns.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a callback that arrives later finds refreshLayout null.
        unbinder.unbind();
    }

    /**
     * Sends the same page-1 requests as loadData. Each request's onFinish stops the spinner, so it
     * stops when the first of the two ends, even if the other is still loading.
     */
    @Override
    public void onRefresh() {
        // 获取版块列表
        getPlateList(token, platePage, plateRow);
        // 获取热门主题
        getHotTopicList(token, hotTopicPage, hotTopicRow);
    }

    @OnClick(R.id.aforfmhfmh_tv_scan_more)
    public void onViewClicked() {
        // No list item is involved, so 0 is passed as both item and position.
        scanMoreListener.onItemSelected(0, 0);
    }

    /**
     * 获取版块列表
     *
     * @param token   令牌
     * @param page    页码
     * @param row     每页条数
     */
    private void getPlateList(String token, int page, int row) {
        // The token and the language string from resources travel as headers, while page and row
        // go as query parameters.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("page", String.valueOf(page));
        requestParamsMap.put("row", String.valueOf(row));

        String requestUrl = "https://api.forum-app.example/api//bbs/sectionList";
        // The response is parsed into PlateItem. Only this request takes the loading dialog,
        // because the topic request passes null.
        httpUtils.requestGetData(requestUrl, headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object resultData) {
                PlateItem plateItem = (PlateItem) resultData;
                showLog("请求信息-->" + JSONUtils.parseToJsonStr(plateItem));
                int resultCode = plateItem.getCode();
                // Any code other than 200 leaves the adapter with its previous plates and shows
                // nothing to the user.
                if (resultCode == 200) {
                    plateAdapter.setPlateList(plateItem.getResult());
                }
            }

            // Failures and errors also leave the grid as it was, with no message.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike, so the spinner always stops once a request
                // ends; a view destroyed meanwhile has no spinner left.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        },
                PlateItem.class, loadingDialog);
    }

    /**
     * 获取热门主题
     *
     * @param token   令牌
     * @param page    页码
     * @param row     每页条数
     */
    private void getHotTopicList(String token, int page, int row) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("page", String.valueOf(page));
        requestParamsMap.put("row", String.valueOf(row));

        String requestUrl = "https://api.forum-app.example/api//bbs/hotTopicList";
        // Same headers and parameters as getPlateList, but parsed into TopicItem and sent without
        // a loading dialog.
        httpUtils.requestGetData(requestUrl, headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object resultData) {
                TopicItem topicItem = (TopicItem) resultData;
                int resultCode = topicItem.getCode();
                // On any other code the previous topics stay in the list.
                if (resultCode == 200) {
                    topicAdapter.setTopicList(topicItem.getResult());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onFinish() {
                // Same null check as the plate request, since the view may be destroyed before
                // this response ends.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        },
                TopicItem.class, null);
    }
}
