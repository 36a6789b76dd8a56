/*
 * Shows a RecyclerView list of cities, each row displaying the name of a CityItem.ResultBean, and
 * reports which city was tapped. The list is given in the constructor or replaced by setCityList.
 * Each bind routes taps on the row's choose layout to the listener from setCityChoosedListener,
 * which has to be set before any tap.
 */
package com.ralmerex.argun_en.app_modules.module_profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_profile.item.CityItem;
import com.lanrotra.zmllibrary.utils.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 城市列表适配器
 */
public class CityAdapter extends RecyclerView.Adapter {
    private Context mContext;
    //城市列表
    private List<CityItem.ResultBean> cityList = new ArrayList<>();
    private OnItemSelectedListener cityChoosedListener;

    public CityAdapter(Context context, List<CityItem.ResultBean> datas) {
        this.mContext = context;
        this.cityList = datas;
    }

    /**
     * 城市列表更新
     */
    public void setCityList(List<CityItem.ResultBean> datas) {
        this.cityList = datas;
        // Logs the new size before redrawing, so a null list throws here before
        // notifyDataSetChanged is reached.
        CustomLog.i("ProfileFragment", "获取的数据从长度-->" + datas.size());
        notifyDataSetChanged();
    }

    /**
     * 城市选中监听事件
     */
    public void setCityChoosedListener(OnItemSelectedListener listener) {
        this.cityChoosedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_profile_center_fm_profile_city, null);
        // Rows span the full width and take the height of their content; the params are set
        // because the row is inflated without a parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CityViewHolder viewHolder = (CityViewHolder) holder;
        final CityItem.ResultBean cityInfo = cityList.get(position);
        viewHolder.cityTV.setText(cityInfo.getName());

        viewHolder.chooseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bean and the position captured when this holder was last bound.
                cityChoosedListener.onItemSelected(cityInfo, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aapcfmpc_tv_city)
        TextView cityTV;
        @BindView(R.id.aapcfmpc_ll_choose)
        LinearLayout chooseLL;

        public CityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
