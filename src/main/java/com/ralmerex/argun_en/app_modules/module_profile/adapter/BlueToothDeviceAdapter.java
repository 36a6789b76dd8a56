/*
 * Shows a RecyclerView list of Bluetooth devices, one row per BluetoothItem showing its device id,
 * and reports taps on a row. The list comes from the constructor or from setBluetoothDeviceList.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it and routes a click on its
 * detail layout to the listener from setOnItemSelectedListener, which has to be set before any row
 * is tapped.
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
import com.ralmerex.argun_en.app_modules.module_profile.item.BluetoothItem;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 蓝牙设备列表适配器
 */
public class BlueToothDeviceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    //蓝牙设备列表
    private List<BluetoothItem> bluetoothDeviceList = new ArrayList<>();
    //条目选中监听事件
    private OnItemSelectedListener onItemSelectedListener;

    public BlueToothDeviceAdapter(Context context, List<BluetoothItem> datas) {
        this.mContext = context;
        this.bluetoothDeviceList = datas;
    }

    /**
     * 蓝牙设备列表更新
     */
    public void setBluetoothDeviceList(List<BluetoothItem> datas) {
        // Swaps in the new list and redraws every row; getItemCount reads its size, so the list
        // must not be null.
        this.bluetoothDeviceList = datas;
        notifyDataSetChanged();
    }

    /**
     * 条目选中监听事件设置
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_bluetooth, null);
        // The row is inflated with no parent and so has no parent layout params, which is why
        // explicit MATCH_PARENT params are set here.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return new BlueToothDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BlueToothDeviceHolder viewHolder = (BlueToothDeviceHolder) holder;
        final BluetoothItem item = bluetoothDeviceList.get(position);
        viewHolder.deviceNumTV.setText(item.getDeviceId());
        // The click handler captures this item and this position, so a tap reports the values from
        // the last bind of this holder.
        viewHolder.detailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelectedListener.onItemSelected(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bluetoothDeviceList.size();
    }

    public class BlueToothDeviceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aabt_tv_device_number)
        TextView deviceNumTV;
        @BindView(R.id.aabt_ll_detail)
        LinearLayout detailLL;

        public BlueToothDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
