/*
 * Shows the signed-in user's devices in a horizontal list and lets the user add, unbind or rename
 * them through a remote API. Adapter callbacks set up in addListener do one of three things: open
 * the Bluetooth screen, send an unbind request, or open a rename popup whose confirmation sends an
 * edit request. Each request carries the token and a locale header and treats only a response code
 * of 200 as success. On success it either reloads the whole list or changes one item's name in
 * place. The list is fetched when the view is created and again when a device-added broadcast
 * arrives.
 */
package com.ralmerex.argun_en.app_modules.module_profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_profile.activity.BlueToothActy;
import com.ralmerex.argun_en.app_modules.module_profile.activity.ProfileCenterActy;
import com.ralmerex.argun_en.app_modules.module_profile.adapter.DeviceAdapter;
import com.ralmerex.argun_en.app_modules.module_profile.item.DeviceItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.ralmerex.argun_en.app_widget.DeviceEditPopup;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFragment extends AppBaseFragment {

    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView, so deviceRCV is only
     * usable between those two calls.
     */
    Unbinder unbinder;

    @BindView(R.id.apcfmd_rcv_device) RecyclerView deviceRCV;

    //设备列表区域
    private RecyclerView.LayoutManager deviceManager;
    private DeviceAdapter deviceAdapter;
    /**
     * This is the list first handed to the adapter; getDeviceList later repoints the field to the
     * server's list and passes that same list to the adapter, so both keep referring to one list.
     */
    private List<DeviceItem.ResultBean> deviceList = new ArrayList<>();

    //修改设备弹窗
    private DeviceEditPopup deviceEditPopup;

    /**
     * One dialog is shared by every request in this fragment; the null check means repeated calls
     * to initBaseData reuse it instead of creating another.
     */
    private LoadingDialog loadingDialog;

    ///////////////////////////////////设备列表区域///////////////////////////////////

    @Override protected int initialLayoutId() {
        return R.layout.acty_profile_center_fm_device;
    }

    @Override protected void initBaseData() {
        super.initBaseData();

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override protected void initViewData() {
        super.initViewData();

        // HORIZONTAL with reverseLayout false lays the devices out left to right in list order.
        deviceManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        deviceAdapter = new DeviceAdapter(mContext, deviceList);
        deviceRCV.setLayoutManager(deviceManager);
        deviceRCV.setAdapter(deviceAdapter);
    }

    @Override protected void addListener() {
        super.addListener();

        //添加新设备
        deviceAdapter.setAddDeviceListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(Object o, int position) {
                // No list refresh happens here; the list reloads only when a broadcast with action
                // "action_add_device_success" reaches onGlaobalReceive.
                skipToOtherAcitivity(BlueToothActy.class);
            }
        });

        //解除绑定设备
        deviceAdapter.setUnbindDeviceListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(Object o, int position) {
                // The cast relies on the adapter passing back the clicked ResultBean; its numeric
                // id is sent to the server as a string.
                DeviceItem.ResultBean deviceInfo = (DeviceItem.ResultBean) o;
                showLog("获取的设备信息-->" + JSONUtils.parseToJsonStr(deviceInfo));
                showLog("获取的设备id:" + deviceInfo.getDeviceid());
                unbindDevice(token, String.valueOf(deviceInfo.getDeviceid()), loadingDialog);
            }
        });

        //编辑设备名称
        deviceAdapter.setEditDeviceListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(Object o, final int position) {
                // The position is copied into a final local so the confirm callback, which runs
                // later, can tell the adapter which row to rename once the server accepts the
                // change.
                final int clickPosition = position;
                final DeviceItem.ResultBean deviceInfo = (DeviceItem.ResultBean) o;
                showLog("获取的设备信息-->" + JSONUtils.parseToJsonStr(deviceInfo));
                // The popup is built once and reused; its confirm listener is replaced on every
                // click, so it always refers to the device just tapped.
                if (deviceEditPopup == null) {
                    deviceEditPopup = new DeviceEditPopup(mContext);
                }
                deviceEditPopup.setConfirmListener(new OnItemSelectedListener() {
                    @Override public void onItemSelected(Object o, int position) {
                        String newName = (String) o;
                        editDevice(token, String.valueOf(deviceInfo.getDeviceid()), newName, clickPosition,
                                loadingDialog);
                    }
                });
                deviceEditPopup.setOldName(deviceInfo.getDeviceName());
                // The popup is anchored to the host activity's rootView, so this fragment must be
                // hosted by ProfileCenterActy or the cast throws.
                deviceEditPopup.showPop(((ProfileCenterActy) getActivity()).rootView, Gravity.CENTER);
            }
        });
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        //获取设备列表
        getDeviceList(token, loadingDialog);

        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to deviceRCV so the fragment does not hold on to a destroyed view.
        unbinder.unbind();
    }

    @Override protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        // Only this action triggers a refresh; other global broadcasts are handed to the base
        // class and otherwise ignored here.
        if (intent.getAction().equals("action_add_device_success")) {
            getDeviceList(token, loadingDialog);
        }
    }

    //获取设备列表
    private void getDeviceList(String token, final LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        // The same two headers, the user token and the language resource string, are sent with
        // every request in this fragment.
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        // GET request with no parameters; httpUtils parses the response into a DeviceItem before
        // onSuccess runs.
        httpUtils.requestGetData("https://api.vendor.example/api//device/myDeviceList", headerMap, null,
                new DataCallback() {
            @Override public void onSuccess(Object result) {
                DeviceItem deviceItem = (DeviceItem) result;
                // Any other code, as well as every failure and error, leaves the current list
                // unchanged, since those callbacks are empty.
                if (deviceItem.getCode() == 200) {
                    // clear() empties the list the adapter was holding before the field is
                    // repointed to the server's list.
                    deviceList.clear();
                    deviceList = deviceItem.getResult();
                    deviceAdapter.setDeviceList(deviceList);
                }
            }

            @Override public void onFailure(int errorNo, String strMsg) {

            }

            @Override public void onError(Throwable throwable) {

            }

            @Override public void onFinish() {

            }
        }, DeviceItem.class, loadingDialog);
    }

    //解除绑定设备
    private void unbindDevice(String token, String deviceId, final LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        // Only the device id goes in the request body; the account comes from the token header.
        requestParamsMap.put("deviceId", deviceId);
        showLog("请求参数-->" + requestParamsMap.toString());

        httpUtils.requestPostData("https://api.vendor.example/api//device/unbindDevice", headerMap, requestParamsMap,
                new DataCallback() {
                    @Override public void onSuccess(Object result) {
                        BaseItem baseItem = (BaseItem) result;
                        if (baseItem.getCode() == 200) {
                            showLog("设备解除绑定成功-->");
                            //删除成功
                            showToast(getStr(R.string.result_device_unbind_success));
                            // Instead of removing one row locally, the whole list is reloaded so
                            // the adapter shows the server's state.
                            getDeviceList(token, loadingDialog);
                        } else {
                            showLog("设备解除绑定失败-->" + baseItem.getCode());
                            // For any non-200 code the server's own message is shown to the user.
                            showToast(baseItem.getMsg());
                        }
                    }

                    @Override public void onFailure(int errorNo, String strMsg) {

                    }

                    @Override public void onError(Throwable throwable) {

                    }

                    @Override public void onFinish() {

                    }
                }, BaseItem.class, loadingDialog);
    }

    //编辑设备名称
    private void editDevice(String token, String deviceId, final String deviceName, final int position,
            final LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("deviceId", deviceId);
        requestParamsMap.put("deviceName", deviceName);

        httpUtils.requestPostData("https://api.vendor.example/api//device/editDeviceName", headerMap, requestParamsMap,
                new DataCallback() {
                    @Override public void onSuccess(Object result) {
                        BaseItem baseItem = (BaseItem) result;
                        if (baseItem.getCode() == 200) {
                            //修改成功
                            showToast(getStr(R.string.result_device_update_success));
                            // Only the row at the captured position is renamed locally; unlike
                            // unbind, no list reload follows.
                            deviceAdapter.updateSpecifiedItemName(position, deviceName);
                        } else {
                            showToast(baseItem.getMsg());
                        }
                    }

                    @Override public void onFailure(int errorNo, String strMsg) {

                    }

                    @Override public void onError(Throwable throwable) {

                    }

                    @Override public void onFinish() {

                    }
                }, BaseItem.class, loadingDialog);
    }

    //添加新设备
    private void addDevice(final String token, String deviceName, String deviceNumber,
            final LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));

        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("deviceNum", deviceName);
        requestParamsMap.put("deviceSn", deviceNumber);

        httpUtils.requestPostData("https://api.vendor.example/api//device/addDevice", headerMap, requestParamsMap,
                new DataCallback() {
            @Override public void onSuccess(Object result) {
                BaseItem baseItem = (BaseItem) result;
                if (baseItem.getCode() == 200) {
                    //添加成功
                    showToast(getStr(R.string.result_device_add_success));
                    getDeviceList(token, loadingDialog);
                } else {
                    showToast(baseItem.getMsg());
                }
            }

            @Override public void onFailure(int errorNo, String strMsg) {

            }

            @Override public void onError(Throwable throwable) {

            }

            @Override public void onFinish() {

            }
        }, BaseItem.class, loadingDialog);
    }
}
