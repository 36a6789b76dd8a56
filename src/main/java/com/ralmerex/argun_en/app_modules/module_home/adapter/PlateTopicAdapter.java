/*
 * Lists the topics of a forum plate in a RecyclerView, one row per TopicItem.ResultBean. Each row
 * shows the author's head image, nickname, title, content and a state line built from the like and
 * comment counts. The caller hands in the list and may replace it through setTopicList, which
 * redraws all rows. onCreateViewHolder inflates a row, TopicViewHolder binds its views, and
 * onBindViewHolder fills them and sends taps on the detail area to the OnItemSelectedListener.
 * That listener has to be set before the first tap, since the handler calls it without checking.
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

public class PlateTopicAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TopicItem.ResultBean> topicList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public PlateTopicAdapter(Context mContext, List<TopicItem.ResultBean> topicList) {
        this.mContext = mContext;
        // Stores the caller's list itself, not a copy, in place of the field's initial empty list.
        this.topicList = topicList;
    }

    public void setTopicList(List<TopicItem.ResultBean> topicList) {
        this.topicList = topicList;

        // Refreshes every visible row, because the adapter cannot tell which items changed in the
        // new list.
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the row's XML layout params are lost and the next
        // lines give it full width and content height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_forum_fm_plate_topic, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        final TopicItem.ResultBean topicItem = topicList.get(position);

        // The head image comes from the topic's header image address, with the launcher icon
        // passed in both drawable slots.
        ARGunLoader.getInstance().loadImage(
                topicItem.getHeaderImg(),
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher,
                50,
                50,
                viewHolder.headIV
        );
        viewHolder.nicknameTV.setText(topicItem.getNickName());
        viewHolder.titleTV.setText(topicItem.getTitle());
        viewHolder.contentTV.setText(topicItem.getContent());
        // MessageFormat fills argument 0 of the state string with the like count and argument 1
        // with the comment count, in that order.
        viewHolder.stateTV.setText(
                MessageFormat.format(
                        mContext.getResources().getString(R.string.home_for_topic_state),
                        topicItem.getLikeCount(),
                        topicItem.getCommentNum()
                )
        );

        viewHolder.detailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and the position captured at bind time go to the listener, so a row
                // reports the index it had when it was last bound.
                onItemSelectedListener.onItemSelected(topicItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aaforfmpt_ll_detail)
        LinearLayout detailLL;
        @BindView(R.id.aaforfmpt_iv_head)
        ImageView headIV;
        @BindView(R.id.aaforfmpt_tv_nickname)
        TextView nicknameTV;
        @BindView(R.id.aaforfmpt_tv_title)
        TextView titleTV;
        @BindView(R.id.aaforfmpt_tv_content)
        TextView contentTV;
        @BindView(R.id.aaforfmpt_tv_state)
        TextView stateTV;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
