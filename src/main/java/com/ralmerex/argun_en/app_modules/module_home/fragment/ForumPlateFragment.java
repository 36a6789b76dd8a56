/*
 * Shows forum plates in a four-column grid that grows page by page through XRecyclerView's
 * load-more footer. loadData fetches the first page. onLoadMore raises currentPage and sets
 * isLoadMore, and the response callback reads that flag to choose between replacing the list and
 * appending to it. On load-more, a non-200 code or an error steps currentPage back. Taps on a
 * plate are cast to PlateItem.ResultBean and passed to the listener set through
 * setOnItemSelectedListener.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.PlateAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.PlateItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛版块Fragment
 */
public class ForumPlateFragment extends AppBaseFragment {

    Unbinder unbinder;

    @BindView(R.id.aforfmp_xrcv_plate)
    XRecyclerView plateXRCV;

    // 板块适配器
    private PlateAdapter plateAdapter;
    // 板块管理器
    private RecyclerView.LayoutManager plateManager;

    // 加载对话框
    private LoadingDialog loadingDialog;

    // 版块列表
    private List<PlateItem.ResultBean> plateList = new ArrayList<>();

    // 条目选中回调监听
    private OnItemSelectedListener onItemSelectedListener;
    // 当前页码
    private int currentPage = 1;
    // 每页条数
    private int rowNum = 10;
    // 判断是否为加载更多数据
    private boolean isLoadMore = false;

    // 版块选中回调监听
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_plate;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The null check keeps a single dialog even if this method runs again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // 版块列表
        plateManager = new GridLayoutManager(mContext, 4);
        plateAdapter = new PlateAdapter(mContext, plateList);
        plateXRCV.setLayoutManager(plateManager);
        plateXRCV.setAdapter(plateAdapter);
        // Pull-to-refresh is off, so the pull gesture never reaches onRefresh below, and the list
        // grows only through load-more.
        plateXRCV.setPullRefreshEnabled(false);
        plateXRCV.setArrowImageView(R.mipmap.ic_launcher);
        // 设置刷新view样式
        plateXRCV.setRefreshProgressStyle(22);
        // 设置加载更多view样式
        plateXRCV.setLoadingMoreProgressStyle(22);
        // 添加上拉加载和下拉刷新回调监听
        plateXRCV.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Goes back to the first page, whose response replaces the list instead of
                // appending to it.
                isLoadMore = false;
                currentPage = 1;
                // 获取版块列表
                getPlateList(token, currentPage, rowNum, loadingDialog);
            }

            @Override
            public void onLoadMore() {
                // Read by the response callback, which then appends the page instead of replacing
                // the list.
                isLoadMore = true;
                // Incremented before the request and stepped back if it fails, so after pages 1
                // and 2 the next call asks for page 3.
                ++currentPage;
                // 获取版块列表
                getPlateList(token, currentPage, rowNum, loadingDialog);
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
        // plateAdapter comes from initViewData, which has to run first. The listener must be set
        // before a plate is tapped.
        plateAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object itemSelected, int position) {
                onItemSelectedListener.onItemSelected((PlateItem.ResultBean) itemSelected, position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First load: currentPage is 1 and isLoadMore is false, so the response replaces the empty
        // list.
        getPlateList(token, currentPage, rowNum, loadingDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取板块列表
     *
     * @param token         令牌
     * @param page          页码
     * @param row           每页条数
     * @param loadingDialog 加载对话框
     */
    private void getPlateList(String token, int page, int row, LoadingDialog loadingDialog) {
        // Same headers and query parameters as the home screen's plate request, with page and row
        // taken from the caller.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("page", String.valueOf(page));
        requestParamsMap.put("row", String.valueOf(row));

        String requestUrl = "https://api.forum-app.example/api//bbs/sectionList";
        httpUtils.requestGetData(requestUrl, headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object resultData) {
                PlateItem plateItem = (PlateItem) resultData;
                showLog("请求信息-->" + JSONUtils.parseToJsonStr(plateItem));
                int resultCode = plateItem.getCode();
                if (resultCode == 200) {
                    // Replace case: plateList is cleared and then pointed at the result list
                    // itself, and later load-more pages are appended to that list.
                    if (!isLoadMore) {
                        plateList.clear();
                        plateList = plateItem.getResult();
                        plateAdapter.setPlateList(plateItem.getResult());
                    } else {
                        // An empty page shows the no-more toast and leaves currentPage at the page
                        // just requested.
                        if (plateItem.getResult().size() > 0) {
                            // For example, after page 1 and page 2 with 10 plates each, plateList
                            // holds 20 and the adapter gets all 20.
                            plateList.addAll(plateItem.getResult());
                            plateAdapter.setPlateList(plateList);
                        } else {
                            showToast(getStr(R.string.no_more_module));
                        }
                    }
                } else {
                    // A non-200 code undoes the increment only for load-more, while a refresh
                    // stays on page 1. The server's message is shown in both cases.
                    if (isLoadMore) {
                        currentPage--;
                    }
                    showToast(plateItem.getMsg());
                }
            }

            // A failure response changes neither the list nor currentPage.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }

            @Override
            public void onError(Throwable error) {
                // The page was not loaded, so the next load-more asks for it again.
                if (isLoadMore) {
                    currentPage--;
                }
                showToast(getStr(R.string.network_error_try_again));
            }

            // Resets the loading-more footer, so XRecyclerView can ask for the next page; a view
            // destroyed meanwhile has no footer left.
            @Override
            public void onFinish() {
                if (plateXRCV != null) {
                    plateXRCV.loadMoreComplete();
                }
            }
        },
                PlateItem.class, loadingDialog);
    }
}
