/*
 * Shows a list of forum topics, one row per entry, with the poster's head image, nickname, title,
 * content and a line of like and comment counts. The list is held by reference and swapped through
 * setTopicList, which refreshes every row. A tap on a row's detail area passes the bound topic and
 * its position to the listener from setOnItemSelectedListener, which has to be set before any tap.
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
import com.ralmerex.argun_en.app_modules.module_home.item.TopicItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Information: adapter showing the forum topics.
 * 论坛话题列表适配器。
 *
 */

public class TopicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TopicItem.ResultBean> topicList = new ArrayList<>();

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * The given list replaces the empty default and is kept, not copied, so changes the caller
     * makes to it show up after a refresh. A null list would make getItemCount throw.
     */
    public TopicAdapter(Context context,List<TopicItem.ResultBean> topicList) {
        this.mContext = context;
        this.topicList = topicList;
    }

    public void setTopicList(List<TopicItem.ResultBean> topicList) {
        this.topicList = topicList;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_forum_fm_hot_topic, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is inflated without a parent, so its width is set here to fill the parent and
        // its height to wrap the content.
        itemView.setLayoutParams(params);
        return new ForumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ForumViewHolder viewHolder = (ForumViewHolder) holder;
        final TopicItem.ResultBean topicItem = topicList.get(position);

        ARGunLoader.getInstance().loadImage(topicItem.getHeaderImg(), R.mipmap.ic_launcher,
                R.mipmap.ic_launcher, 80, 90, viewHolder.headIV);

        viewHolder.nicknameTV.setText(topicItem.getNickName());
        viewHolder.titleTV.setText(topicItem.getTitle());
        // The same title text goes into both title views.
        viewHolder.newTitleTV.setText(topicItem.getTitle());
        viewHolder.contentTV.setText(topicItem.getContent());
        // The string resource is used as a MessageFormat pattern, and its placeholders are filled
        // in order. A topic with 12 likes and 3 comments supplies 12 for the first placeholder and
        // 3 for the second.
        viewHolder.stateTV.setText(MessageFormat.format(mContext.getResources().getString(R.string.home_for_topic_state),
                topicItem.getLikeCount(), topicItem.getCommentNum()));
        viewHolder.detailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the item and the position captured when this row was last bound.
                onItemSelectedListener.onItemSelected(topicItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.aaforfmht_ll_detail)
        LinearLayout detailLL;
        @BindView(R.id.aaforfmht_iv_cover)
        ImageView coverIV;
        @BindView(R.id.aaforfmht_tv_title)
        TextView titleTV;

        @BindView(R.id.aaforfmht_iv_head)
        ImageView headIV;
        @BindView(R.id.aaforfmht_tv_nickname)
        TextView nicknameTV;
        @BindView(R.id.aaforfmht_tv_new_title)
        TextView newTitleTV;
        @BindView(R.id.aaforfmht_tv_content)
        TextView contentTV;
        @BindView(R.id.aaforfmht_tv_state)
        TextView stateTV;

        public ForumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
