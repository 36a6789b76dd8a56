/*
 * Lists cast devices in a RecyclerView, one row per CastDeviceInfo, and reports which one the user
 * taps. The list comes in through the constructor or setDeviceList, which redraws every row. Each
 * row shows a name and forwards taps on its select area, with the device and its position, to the
 * OnItemSelectedListener. That listener has to be set before a tap.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ProjectionDeviceAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CastDeviceInfo> deviceList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public ProjectionDeviceAdapter(Context mContext, List<CastDeviceInfo> deviceList) {
        this.mContext = mContext;
        // Keeps the given list by reference in place of the initial empty one.
        this.deviceList = deviceList;
    }

    public void setDeviceList(List<CastDeviceInfo> deviceList) {
        this.deviceList = deviceList;

        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the explicit params below supply full width and
        // content height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_projection_dialog, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ProjectionDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProjectionDeviceHolder viewHolder = (ProjectionDeviceHolder) holder;
        final CastDeviceInfo deviceInfo = deviceList.get(position);

        // TextUtils.isEmpty is true for null and for "", so a device whose link name is null or
        // empty shows its IP address instead; otherwise the link name is shown.
        viewHolder.deviceNameTV.setText(TextUtils.isEmpty(deviceInfo.getHpplayLinkName()) ? deviceInfo.getDeviceIp() : deviceInfo.getHpplayLinkName());

        viewHolder.selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row had at its last bind.
                onItemSelectedListener.onItemSelected(deviceInfo, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class ProjectionDeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aapd_ll_select)
        LinearLayout selectLL;
        @BindView(R.id.aapd_tv_bluetooth)
        TextView deviceNameTV;

        public ProjectionDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
