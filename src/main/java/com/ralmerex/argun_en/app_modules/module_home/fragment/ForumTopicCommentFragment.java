/*
 * Shows a paged list of comments on one forum topic and lets the user like or unlike a comment.
 * The topic id from the fragment arguments drives a GET request whose result either replaces the
 * list (first load, refresh, or the fragment being shown again) or is appended to it (load more).
 * currentPage and isLoadMore are shared between the list's loading listener and the request
 * callback, which reads them when the reply arrives. Tapping a comment sends a like or cancel-like
 * POST chosen from that comment's hasLike value and updates its row on success. Tapping the
 * join-comment text hands the topic id to the listener set by the host.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.os.Bundle;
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
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.TopicCommentAdapter;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicCommentItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumTopicCommentFragment extends AppBaseFragment {
    @BindView(R.id.aforfmhfmh_tv_comment)
    TextView joinCommentTV;
    @BindView(R.id.aforfmtc_xrcv_comment)
    XRecyclerView commentXRCV;
    Unbinder unbinder;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Backing list for the adapter. The replace path assigns the server's list object to this
     * field and hands it to the adapter again, so later appends here reach the list the adapter
     * shows.
     */
    private List<TopicCommentItem.ResultBean> commentList = new ArrayList<>();
    private RecyclerView.LayoutManager commentManager;
    private TopicCommentAdapter commentAdapter;
    private LoadingDialog loadingDialog;

    private String topicId = "";
    /**
     * Set just before each request; the reply handler reads it to choose append or replace and to
     * decide whether to undo the page increment.
     */
    private boolean isLoadMore = false;
    /**
     * currentPage counts from 1 and is reset to 1 on refresh and whenever the fragment is shown
     * again; rowNum is sent as the page size "row". Example: after two successful load-mores
     * currentPage is 3, so the request asks for the third page of 10.
     */
    private int currentPage = 1, rowNum = 10;

    public ForumTopicCommentFragment() {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_forum_fm_topic_comment;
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
        commentManager = new LinearLayoutManager(mContext);
        commentAdapter = new TopicCommentAdapter(mContext, commentList);
        commentXRCV.setLayoutManager(commentManager);
        commentXRCV.setAdapter(commentAdapter);
        // Pull-to-refresh is disabled; the first page is loaded instead when the view is created
        // and whenever the fragment is shown again.
        commentXRCV.setPullRefreshEnabled(false);
        commentXRCV.setArrowImageView(R.mipmap.ic_launcher);
        commentXRCV.setRefreshProgressStyle(22);
        commentXRCV.setLoadingMoreProgressStyle(22);
        commentXRCV.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag makes the reply replace the list rather than append to it.
                isLoadMore = false;
                currentPage = 1;
                getTopicCommentList(token, topicId, currentPage, rowNum, loadingDialog);
            }

            @Override
            public void onLoadMore() {
                // Marks the coming reply as one to append.
                isLoadMore = true;
                // The page is advanced before the request; it is rolled back if the request fails,
                // not if it returns nothing.
                currentPage++;
                getTopicCommentList(token, topicId, currentPage, rowNum, loadingDialog);
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Uses commentAdapter, so initViewData must have created the adapter before this runs. A
        // tap on a comment is treated as a like toggle.
        commentAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object item, int position) {
                TopicCommentItem.ResultBean commentItem = (TopicCommentItem.ResultBean) item;
                showLog("获取的评论详情：" + JSONUtils.parseToJsonStr(commentItem));
                String commentId = String.valueOf(commentItem.getId());
                // Only a hasLike of exactly 1 counts as liked here. Example: hasLike 2 gives
                // isLiked false, so supportComment picks the like endpoint rather than the cancel
                // one.
                boolean isLiked = commentItem.getHasLike() == 1;
                supportComment(token, commentId, isLiked, position, loadingDialog);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // The first page is requested only when arguments exist; without them topicId stays empty
        // and nothing is loaded here.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            topicId = mBundle.getString("topicId");
            getTopicCommentList(token, topicId, currentPage, rowNum, loadingDialog);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reloads from page 1 and replaces the whole list, dropping any
        // pages loaded before it was hidden.
        if (!hidden) {
            currentPage = 1;
            isLoadMore = false;
            getTopicCommentList(token, topicId, currentPage, rowNum, loadingDialog);
        }
        super.onHiddenChanged(hidden);
    }

    @OnClick(R.id.aforfmhfmh_tv_comment)
    public void onViewClicked() {
        // Passes the topic id with position 0 to the host. A listener must have been set
        // beforehand, since it is called without a null check.
        onItemSelectedListener.onItemSelected(topicId, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so callbacks arriving later must check them for null, as onFinish
        // does.
        unbinder.unbind();
    }

    /**
     * 获取帖子评论列表
     *
     * @param token 用户令牌
     * @param topicId 帖子的id
     * @param page 页数
     * @param row 每页展示多少
     * @param loadingDialog 加载弹窗
     */
    private void getTopicCommentList(String token, String topicId, int page, int row, LoadingDialog loadingDialog) {
        // The user token and the locale string from resources go as headers; topicId, page and row
        // go as request parameters.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("topicId", topicId);
        requestParamsMap.put("page", String.valueOf(page));
        requestParamsMap.put("row", String.valueOf(row));
        httpUtils.requestGetData("https://api.example/api//bbs/commentList", headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                TopicCommentItem result = (TopicCommentItem) data;
                // Only code 200 counts as success. Any other code shows the server message and,
                // during a load-more, steps currentPage back so the same page is requested next
                // time.
                if (result.getCode() == 200) {
                    // A replace takes the server's result as the whole list, even when it is
                    // empty.
                    if (!isLoadMore) {
                        commentList.clear();
                        commentList = result.getResult();
                        commentAdapter.setCommentList(commentList);
                    } else {
                        // An empty page during load-more leaves the list as it is and shows only a
                        // toast. Example: if page 3 comes back empty, currentPage stays 3 and the
                        // next load-more asks for page 4.
                        if (result.getResult().size() > 0) {
                            commentList.addAll(result.getResult());
                            commentAdapter.setCommentList(commentList);
                        } else {
                            showToast("无更多评论了");
                        }
                    }
                } else {
                    if (isLoadMore) {
                        currentPage--;
                    }
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(Throwable throwable) {
                // Undoes the increment made in onLoadMore. A refresh needs no undo because its
                // page is already 1.
                if (isLoadMore) {
                    currentPage--;
                }
            }

            @Override
            public void onFinish() {
                // Both calls stop the list's loading indicators whether the request succeeded or
                // not, unless the view was destroyed meanwhile.
                if (commentXRCV != null) {
                    commentXRCV.refreshComplete();
                    commentXRCV.loadMoreComplete();
                }
            }
        }, TopicCommentItem.class, loadingDialog);
    }

    /**
     * 评论点赞、取消点赞
     *
     * @param token 用户令牌
     * @param commentId 评论的id
     * @param isSupport 点赞、取消点赞判断
     * @param position 指定的adapter刷新条目
     * @param loadingDialog 加载弹窗
     */
    private void supportComment(String token, String commentId, boolean isSupport, int position, LoadingDialog loadingDialog) {
        // isSupport is the comment's current liked state: true selects the cancel-like endpoint
        // and false the like endpoint. The comment id is sent as topicReplyId.
        String url;
        if (isSupport) {
            url = "https://api.example/api//bbs/cancelTopicReplyLike";
        } else {
            url = "https://api.example/api//bbs/topicReplyLike";
        }
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("topicReplyId", commentId);
        httpUtils.requestPostData(url, headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseItem result = (BaseItem) data;
                if (result.getCode() == 200) {
                    if (isSupport) {
                        showToast(getStr(R.string.result_forum_dissupport_success));
                    } else {
                        showToast(getStr(R.string.result_forum_support_success));
                    }
                    // Passes the liked state from before the request, together with the row
                    // position, so the adapter can update that one row.
                    commentAdapter.setSpecifiedItemSelected(isSupport, position);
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
            }
        }, BaseItem.class, loadingDialog);
    }

}
