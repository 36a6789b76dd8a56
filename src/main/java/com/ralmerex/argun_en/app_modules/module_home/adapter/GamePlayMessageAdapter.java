/*
 * Shows MessageItem entries in a RecyclerView, one row each, holding the time, the label in
 * brackets and the content. The list comes from the constructor and is held by reference.
 * setMessageList replaces it whole and redraws all rows.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.module_home.item.MessageItem;
import com.lanrotra.zmllibrary.utils.CustomLog;

import java.util.ArrayList;
import java.util.List;

public class GamePlayMessageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<MessageItem> messageList = new ArrayList<>();


    public GamePlayMessageAdapter(Context mContext, List<MessageItem> messageList) {
        this.mContext = mContext;
        this.messageList = messageList;
        // The size is read for the log line, so a null list already fails here at construction.
        CustomLog.i("SS","Adapter中获取的数据长度-->"+messageList.size());
    }

    public void setMessageList(List<MessageItem> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root layout attributes are lost; full width
        // and wrapped height are set explicitly instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_game_play_message, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        MessageItem item = messageList.get(position);
        viewHolder.timeTV.setText(item.getTime());
        // The label is wrapped in 【 and 】, so a label X is shown as 【X】.
        viewHolder.labelTV.setText("【"+item.getLabel()+"】");
        viewHolder.contentTV.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aagpm_tv_time)
        TextView timeTV;
        @BindView(R.id.aagpm_tv_label)
        TextView labelTV;
        @BindView(R.id.aagpm_tv_content)
        TextView contentTV;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
