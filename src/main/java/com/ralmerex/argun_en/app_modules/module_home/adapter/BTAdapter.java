/*
 * Feeds a RecyclerView one row per Bluetooth device from a list the caller supplies. Each row
 * shows the device name, or its address when the name is empty. Tapping a row reports the device
 * and its position to the listener given through setOnItemSelectedListener. The list is held by
 * reference and replaced whole by setBluetoothDeviceList, which redraws every row.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.bluetooth.BluetoothDevice;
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

import java.util.ArrayList;
import java.util.List;

public class BTAdapter extends RecyclerView.Adapter {

    private List<BluetoothDevice> bluetoothList = new ArrayList<>();
    private Context mContext;

    /**
     * The list is stored, not copied, so the caller must notify the adapter after changing it. It
     * must not be null, because getItemCount reads its size.
     */
    public BTAdapter(Context mContext, List<BluetoothDevice> bluetoothList) {
        this.mContext = mContext;
        this.bluetoothList = bluetoothList;
    }

    public void setBluetoothDeviceList(List<BluetoothDevice> bluetoothList) {
        this.bluetoothList = bluetoothList;
        notifyDataSetChanged();
    }

    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent ignores the root's layout attributes, so full width and wrapped
        // height are set here by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_bluetooth_dialog_bluetooth, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new BlueToothViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BlueToothViewHolder viewHolder = (BlueToothViewHolder) holder;
        final BluetoothDevice item = bluetoothList.get(position);
        // A null or empty name falls back to getAddress, so a device that reports no name is shown
        // by its hardware address.
        viewHolder.bluetoothNameTV.setText(TextUtils.isEmpty(item.getName())?item.getAddress():item.getName());
        viewHolder.selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap, since it is called here without a
                // null check.
                onItemSelectedListener.onItemSelected(item,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bluetoothList.size();
    }

    public class BlueToothViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aabtdbt_tv_bluetooth)
        TextView bluetoothNameTV;
        @BindView(R.id.aabtdbt_ll_select)
        LinearLayout selectLL;

        public BlueToothViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
