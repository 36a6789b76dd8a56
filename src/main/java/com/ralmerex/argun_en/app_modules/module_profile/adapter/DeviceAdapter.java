/*
 * Shows the user's devices as RecyclerView tiles, followed by one extra tile for adding a device.
 * getItemCount reports one more than the list size, and onBindViewHolder chooses, per position,
 * between the device layout and the add layout. The device layout's unbind and edit actions pass
 * the device and its position to their listeners, while a tap on the add layout calls the add
 * listener. The three setters supply these listeners, and each must be set before its matching
 * tap; setDeviceList and updateSpecifiedItemName change the data and redraw.
 */
package com.ralmerex.argun_en.app_modules.module_profile.adapter;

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
import com.ralmerex.argun_en.app_modules.module_profile.item.DeviceItem;
import com.ralmerex.argun_en.app_utils.ARGunLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 设备列表适配器
 */
public class DeviceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Holds the caller's list, not a copy, because the constructor replaces this empty ArrayList.
     */
    private List<DeviceItem.ResultBean> deviceList = new ArrayList<>();
    private OnItemSelectedListener addDeviceListener;
    private OnItemSelectedListener unbindDeviceListener;
    private OnItemSelectedListener editDeviceListener;

    public DeviceAdapter(Context context, List<DeviceItem.ResultBean> datas) {
        this.mContext = context;
        this.deviceList = datas;
    }

    /**
     * 设备列表更新
     */
    public void setDeviceList(List<DeviceItem.ResultBean> datas) {
        this.deviceList = datas;
        notifyDataSetChanged();
    }

    /**
     * 添加设备事件监听设置
     */
    public void setAddDeviceListener(OnItemSelectedListener listener) {
        this.addDeviceListener = listener;
    }

    /**
     * 解绑设备监听设置
     */
    public void setUnbindDeviceListener(OnItemSelectedListener listener) {
        this.unbindDeviceListener = listener;
    }

    /**
     * 编辑设备监听设置
     */
    public void setEditDeviceListener(OnItemSelectedListener listener) {
        this.editDeviceListener = listener;
    }

    /**
     * 更新单个item的设备名称
     */
    public void updateSpecifiedItemName(int pos,String name) {
        // pos must index an existing device rather than the add tile, or get throws. The rename
        // changes the bean inside the shared list, and the full redraw then shows the new name.
        DeviceItem.ResultBean deviceInfo = deviceList.get(pos);
        deviceInfo.setDeviceName(name);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_acty_profile_center_fm_device, null);
        // Tiles wrap their width and fill the height; the params are set because the tile is
        // inflated with no parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        // The position equal to the list size is the add tile. With two devices, positions 0 and 1
        // show devices and position 2 shows the add layout; with an empty list, only position 0
        // exists and it is the add tile.
        if (position == deviceList.size()) {
            // Each branch sets the visibility of both layouts because holders are recycled, and a
            // tile last used for a device must not keep showing that device.
            viewHolder.deviceNotExistLL.setVisibility(View.VISIBLE);
            viewHolder.deviceExistLL.setVisibility(View.GONE);
            // The add listener receives 0 and 0, since no device stands behind this tile.
            viewHolder.deviceNotExistLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加设备
                    addDeviceListener.onItemSelected(0, 0);
                }
            });
        } else {
            viewHolder.deviceNotExistLL.setVisibility(View.GONE);
            viewHolder.deviceExistLL.setVisibility(View.VISIBLE);
            final DeviceItem.ResultBean deviceInfo = deviceList.get(position);
            viewHolder.deviceNameTV.setText(deviceInfo.getDeviceName());
            viewHolder.deviceBindTimeTV.setText(deviceInfo.getBindTime());
            //加载设备图片
            ARGunLoader.getInstance().loadImage(deviceInfo.getDeviceIcon(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, 100, 100, viewHolder.deviceCoverIV);
            // The handler keeps the device and position from this bind and passes them to the
            // unbind listener; the edit handler below does the same for the edit listener.
            viewHolder.unbindDeviceTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //解绑设备
                    unbindDeviceListener.onItemSelected(deviceInfo, position);
                }
            });
            viewHolder.editDeviceTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //编辑设备名称
                    editDeviceListener.onItemSelected(deviceInfo, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the add tile, so an empty list still yields one tile.
        return deviceList.size() + 1;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aapcfmd_tv_edit_device)
        TextView editDeviceTV;
        @BindView(R.id.aapcfmd_tv_unbind_device)
        TextView unbindDeviceTV;
        @BindView(R.id.aapcfmd_tv_device_bind_time)
        TextView deviceBindTimeTV;
        @BindView(R.id.aapcfmd_tv_device_name)
        TextView deviceNameTV;
        @BindView(R.id.aapcfmd_iv_device_cover)
        ImageView deviceCoverIV;
        @BindView(R.id.aapcfmd_ll_device_exist)
        LinearLayout deviceExistLL;
        @BindView(R.id.aapcfmd_ll_device_not_exist)
        LinearLayout deviceNotExistLL;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
