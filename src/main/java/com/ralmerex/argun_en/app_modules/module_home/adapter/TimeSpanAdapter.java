/*
 * Turns an integer array resource into a list of time-span choices with one extra trailing
 * no-limit entry, and shows each choice as a row whose icon marks whether it is selected. The list
 * is built once in the constructor and never changes size afterward. Clicking an unselected row
 * makes it the only selected entry and refreshes every row. It then passes the item and its
 * position to the listener from setTimeSpanChoosedListener, which must be set before that first
 * click.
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
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Information: adapter showing the selectable game time spans.
 * 游戏时长选项适配器。
 *
 */

public class TimeSpanAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<TimeSpanItem> timeSpanList = new ArrayList<>();
    /**
     * Stays null until setTimeSpanChoosedListener is called; the row click handler calls it
     * without a null check.
     */
    private OnItemSelectedListener timeSpanChoosedListener;

    public TimeSpanAdapter(Context context) {
        this.mContext = context;
        initData(context);
    }

    private void initData(Context context) {
        int[] timeSpanArray = context.getResources().getIntArray(R.array.timespan);

        //The last item of the game time is no limit, so the list gets one more item than the array
        //进行游戏时间的最后一项无限制，所以列表比数组多一项
        for (int timeIndex = 0; timeIndex <= timeSpanArray.length; timeIndex++) {
            TimeSpanItem timeSpanItem = new TimeSpanItem();

            if (timeIndex == timeSpanArray.length) { //the last one
                timeSpanItem.setTimespan(60);//for no limitation, the timespan of this item is set to 60 by default
                // Every entry gets type 1 and starts unselected, so no row is preselected until a
                // click.
                timeSpanItem.setType(1);
                timeSpanItem.setHint(context.getResources().getString(R.string.home_rg_choose_timespan_no_limited));
                timeSpanItem.setSelected(false);
            } else {
                timeSpanItem.setTimespan(timeSpanArray[timeIndex]);
                timeSpanItem.setType(1);
                // The number and the unit string are joined with nothing between them.
                timeSpanItem.setHint(timeSpanArray[timeIndex] + context.getResources().getString(R.string.home_rg_choose_timespan_unit));
                timeSpanItem.setSelected(false);
            }

            timeSpanList.add(timeSpanItem);
        }
    }

    public void setTimeSpanChoosedListener(OnItemSelectedListener listener) {
        this.timeSpanChoosedListener = listener;
    }

    /**
     * Clearing every flag before setting one keeps at most one entry selected; the full refresh
     * rebinds every row so the previously chosen row's icon turns back to unselected.
     */
    private void setSpecifiedItemSelected(int position) {
        for (TimeSpanItem tsItem : timeSpanList) {
            tsItem.setSelected(false);
        }
        timeSpanList.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's own layout attributes are not applied, so width and height
        // are set here instead.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_realgame_fm_timespan, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new TimeSpanHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeSpanHolder viewHolder = (TimeSpanHolder) holder;
        final TimeSpanItem timeSpanItem = timeSpanList.get(position);
        if (timeSpanItem.isSelected()) {
            viewHolder.selectIV.setImageResource(R.mipmap.ic_real_game_timespan_selected);
        } else {
            viewHolder.selectIV.setImageResource(R.mipmap.ic_real_game_timespan_unselected);
        }
        viewHolder.timespanTV.setText(timeSpanItem.getHint());
        viewHolder.selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-clicking the current choice neither refreshes the list nor notifies the
                // listener.
                if (!timeSpanItem.isSelected()) {
                    setSpecifiedItemSelected(position);
                    timeSpanChoosedListener.onItemSelected(timeSpanItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeSpanList.size();
    }


    public class TimeSpanHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aargfmts_iv_select)
        ImageView selectIV;
        @BindView(R.id.aargfmts_tv_timespan)
        TextView timespanTV;
        @BindView(R.id.aargfmts_ll_select)
        LinearLayout selectLL;

        public TimeSpanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
