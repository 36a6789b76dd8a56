/*
 * Shows the comments on a topic, one row per entry, with head image, nickname, text, time, like
 * count and a liked or not-liked icon. A tap on a row's like area hands the comment and its
 * position to the listener from setOnItemSelectedListener. setSpecifiedItemSelected toggles a
 * comment's like flag and count in place and refreshes all rows. setCommentList swaps the whole
 * list by reference.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.item.TopicCommentItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Information: adapter showing the comments of a topic.
 * 话题评论列表适配器。
 *
 */

public class TopicCommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TopicCommentItem.ResultBean> commentList = new ArrayList<>();

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * The list is kept by reference, not copied; setSpecifiedItemSelected changes its entries
     * directly.
     */
    public TopicCommentAdapter(Context context,List<TopicCommentItem.ResultBean> commentList) {
        this.mContext = context;
        this.commentList = commentList;
    }

    public void setCommentList(List<TopicCommentItem.ResultBean> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * isSupport is the comment's current liked state, supplied by the caller and not checked
     * against hasLike. True un-likes it (flag 0, count minus one) and false likes it (flag 1,
     * count plus one). A liked comment with 5 likes, passed true, ends at flag 0 with 4 likes. A
     * position outside the list throws.
     */
    public void setSpecifiedItemSelected(boolean isSupport,int position) {
        TopicCommentItem.ResultBean commentItem = commentList.get(position);
        if (isSupport) {
            commentItem.setHasLike(0);
            commentItem.setLikeCount(commentItem.getLikeCount() - 1);
        } else {
            commentItem.setHasLike(1);
            commentItem.setLikeCount(commentItem.getLikeCount() + 1);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_forum_fm_topic_comment, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        final TopicCommentItem.ResultBean commentItem = commentList.get(position);
        // The bound position is kept as a tag on the nickname view and read back when the like
        // area is tapped, so the reported value is the one this holder was last bound to.
        viewHolder.nicknameTV.setTag(position);
        ARGunLoader.getInstance().loadImage(commentItem.getHeaderImg(), R.mipmap.ic_launcher,
                R.mipmap.ic_launcher, 50, 50, viewHolder.headIV);

        viewHolder.nicknameTV.setText(commentItem.getNickName());
        viewHolder.contentTV.setText(commentItem.getContent());
        viewHolder.timeTV.setText(commentItem.getCreateTime());
        viewHolder.supportNumTV.setText(String.valueOf(commentItem.getLikeCount()));

        // Only 0 shows the not-liked icon; any other value shows the liked icon.
        int supportState = commentItem.getHasLike(); //0 - unsupport;1 - support
        if (supportState == 0) {
            viewHolder.supportIV.setImageResource(R.mipmap.ic_comment_unsupport);
        } else {
            viewHolder.supportIV.setImageResource(R.mipmap.ic_comment_support);
        }

        // A new listener replaces the old one on every bind, so the captured comment and the
        // tagged position always come from the same bind.
        viewHolder.supportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was stored as an Integer above. The listener is called without a null
                // check, so it has to be set before any tap.
                onItemSelectedListener.onItemSelected(commentItem, (Integer) viewHolder.nicknameTV.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.aaforfmtc_iv_head)
        ImageView headIV;
        @BindView(R.id.aaforfmtc_tv_nickname)
        TextView nicknameTV;
        @BindView(R.id.aaforfmtc_tv_content)
        TextView contentTV;
        @BindView(R.id.aaforfmtc_tv_time)
        TextView timeTV;
        @BindView(R.id.aaforfmtc_ll_support)
        LinearLayout supportLL;
        @BindView(R.id.aaforfmtc_iv_support)
        ImageView supportIV;
        @BindView(R.id.aaforfmtc_tv_support_num)
        TextView supportNumTV;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
