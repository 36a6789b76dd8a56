/*
 * Screen that lists nearby Bluetooth devices, lets the user name one and registers it with the
 * backend. initBaseData checks the adapter and either starts discovery or shows a hint dialog
 * whose buttons exit or open the system Bluetooth settings. initViewData binds the shared
 * bluetoothDeviceList to the RecyclerView adapter, and onGlaobalReceive appends discovered devices
 * to that list, reacts to the adapter turning on or off and redraws the battery indicator. Tapping
 * a row swaps the list container for the add container, and the match button posts the entered
 * name and the device address through addDevice, which on code 200 broadcasts success and closes
 * the screen.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_item.BaseItem;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_profile.adapter.BlueToothDeviceAdapter;
import com.ralmerex.argun_en.app_modules.module_profile.item.BluetoothItem;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.ralmerex.argun_en.app_widget.BlueToothDialog;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 蓝牙
 */
public class BlueToothActy extends AppBaseActivity {
    @BindView(R.id.abt_tv_back)
    TextView backTV;
    @BindView(R.id.abt_rcv_bluetooth)
    RecyclerView bluetoothRCV;
    @BindView(R.id.abt_rl_titlebar)
    RelativeLayout abtRlTitlebar;
    @BindView(R.id.abt_tv_title)
    TextView titleTV;
    @BindView(R.id.abt_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.abt_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.abt_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.abt_ll_show_container)
    LinearLayout showContainerLL;
    @BindView(R.id.abt_et_device_name)
    EditText deviceNameET;
    @BindView(R.id.abt_tv_device_num)
    TextView deviceNumTV;
    @BindView(R.id.abt_tv_cancel)
    TextView cancelTV;
    @BindView(R.id.abt_tv_match)
    TextView matchTV;
    @BindView(R.id.abt_ll_add_container)
    LinearLayout addContainerLL;

    //region var variables
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private RecyclerView.LayoutManager bluetoothDeviceManager;
    private BlueToothDeviceAdapter bluetoothDeviceAdapter;
    private BlueToothDialog bluetoothHintDialog;
    /**
     * Set to true when the manager's adapter is null; both dialog buttons then just finish the
     * screen instead of opening settings.
     */
    private boolean isDeviceSupportBT = false;
    /**
     * Records that this class showed bluetoothHintDialog, so the STATE_ON branch dismisses it only
     * when it is up.
     */
    private boolean isDialogShowing = false;
    private LoadingDialog loadingDialog;
    /**
     * Single list instance shared with the adapter; discovery results are appended here and it is
     * cleared when Bluetooth turns on.
     */
    private List<BluetoothItem> bluetoothDeviceList = new ArrayList<>();
    /**
     * True while the add container replaces the list; decides whether the back text view returns
     * to the list or finishes.
     */
    private boolean isAddContainerShowing = false;
    private String deviceName = "";
    /**
     * Address of the row last tapped, sent as the device serial by addDevice.
     */
    private String deviceNum = "";
    //endregion

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_bluetooth;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Created here with cancel-reload off; initLoadingDialog only creates one while this field
        // is still null, so whichever runs first decides that flag.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
        bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // 不支持蓝牙
        if (bluetoothAdapter == null) {
            showLog("该设备不支持蓝牙==》");
            isDeviceSupportBT = true;
        }
        // 支持蓝牙
        else {
            showLog("该设备支持蓝牙==》");
        }
        // 不支持蓝牙的弹窗
        // 关闭蓝牙的提示弹窗
        if (bluetoothHintDialog == null) {
            // The dialog and its two listeners are built once; later code only changes the hint
            // text and shows it.
            bluetoothHintDialog = new BlueToothDialog(mContext);
            // 取消按钮监听
            bluetoothHintDialog.setOnCancelListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    // Cancel only acts when the adapter is missing; otherwise this listener does
                    // nothing.
                    if (isDeviceSupportBT) {
                        finish();
                    }
                }
            });
            // 确认按钮监听
            bluetoothHintDialog.setOnConfirmListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    // 不支持蓝牙,直接退出
                    if (isDeviceSupportBT) {
                        finish();
                    }
                    // 跳转到系统蓝牙设置界面,以便打开蓝牙
                    else {
                        // Opens the system settings; once Bluetooth is turned on, the STATE_ON
                        // handling in onGlaobalReceive dismisses the dialog and restarts
                        // discovery.
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                }
            });
        }
        // 不支持蓝牙,弹窗显示
        if (isDeviceSupportBT) {
            // 如果"无蓝牙"情况下,弹窗点击确认按钮,直接退出
            bluetoothHintDialog.setHint(getString(R.string.bluetooth_device_unsupport_bt));
            bluetoothHintDialog.show();
            isDialogShowing = true;
        }
        // 支持蓝牙
        else {
            // 判断蓝牙是否开启了
            if (bluetoothAdapter.isEnabled()) {
                // 如果蓝牙是打开的,开始搜索蓝牙设备
                bluetoothAdapter.startDiscovery();
            } else {
                // 如果没开启蓝牙,弹窗提示用户开启蓝牙,用户点击确认,进入系统设置界面
                bluetoothHintDialog.setHint(getString(R.string.bluetooth_device_bt_closed));
                bluetoothHintDialog.show();
                isDialogShowing = true;
            }
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        bluetoothDeviceManager = new LinearLayoutManager(mContext);
        // The adapter receives the same list object that onGlaobalReceive fills, and
        // setBluetoothDeviceList is called there after each change.
        bluetoothDeviceAdapter = new BlueToothDeviceAdapter(mContext, bluetoothDeviceList);
        bluetoothRCV.setLayoutManager(bluetoothDeviceManager);
        bluetoothRCV.setAdapter(bluetoothDeviceAdapter);
    }

    /**
     * Relies on initViewData having created bluetoothDeviceAdapter before this runs.
     */
    @Override
    protected void addListener() {
        super.addListener();
        // 列表点击监听
        bluetoothDeviceAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                // The adapter hands back the tapped BluetoothItem as the first argument.
                BluetoothItem bluetoothItem = (BluetoothItem) o;
                isAddContainerShowing = true;
                showContainerLL.setVisibility(View.GONE);
                addContainerLL.setVisibility(View.VISIBLE);
                // A device with an empty or null name falls back to its address, so such a device
                // shows its address both as the title and as the editable name.
                titleTV.setText(!TextUtils.isEmpty(bluetoothItem.getDeviceName()) ? bluetoothItem.getDeviceName() : bluetoothItem.getDeviceId());
                deviceNameET.setText(!TextUtils.isEmpty(bluetoothItem.getDeviceName()) ? bluetoothItem.getDeviceName() : bluetoothItem.getDeviceId());
                // Kept for the match button; the edit field's text, not this value, becomes the
                // device name.
                deviceNum = bluetoothItem.getDeviceId();
                deviceNumTV.setText(deviceNum);
            }
        });
    }

    /**
     * Creates the dialog with cancel-reload on, but only when initBaseData has not already made
     * one.
     */
    @Override
    protected void initLoadingDialog() {
        super.initLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(true);
        }
    }

    /**
     * Empty override: the system back key does nothing here, so leaving goes through the back text
     * view or a root view click.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Bound with no ids; the binding class attaches it to the root view, so a click that no child
     * consumes finishes the screen.
     */
    @OnClick()
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the annotated fields and click methods to this activity's window.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan started in initBaseData or on STATE_ON, since discovery otherwise keeps
        // running after this screen is gone.
        loadingDialog = null;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter = null;
        }
    }

    @OnClick({R.id.abt_tv_back, R.id.abt_tv_cancel, R.id.abt_tv_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.abt_tv_back:
                // 显示有内容展示的布局
                if (isAddContainerShowing) {
                    showContainerLL.setVisibility(View.VISIBLE);
                    addContainerLL.setVisibility(View.GONE);
                    titleTV.setText(getStr(R.string.bluetooth_device_accessible));
                    isAddContainerShowing = false;
                } else {
                    finish();
                }
                break;
            // Cancel always returns to the list without finishing.
            case R.id.abt_tv_cancel:
                showContainerLL.setVisibility(View.VISIBLE);
                addContainerLL.setVisibility(View.GONE);
                titleTV.setText(getStr(R.string.bluetooth_device_accessible));
                isAddContainerShowing = false;
                break;
            case R.id.abt_tv_match:
                // Trimmed, so a name of only spaces counts as empty and shows the input hint
                // instead of sending.
                deviceName = deviceNameET.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName)) {
                    showToast(getStr(R.string.bluetooth_device_add_name_input_hint));
                } else {
                    // Sends the typed name with deviceNum from the last tapped row, passing
                    // loadingDialog on to the request helper.
                    addDevice(token,deviceName,deviceNum,loadingDialog);
                }
                break;
        }
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        String action = intent.getAction();
        showLog("获取的Action:" + action);
        Bundle extras = intent.getExtras();
        // Keys are read before the action is checked, so the extras of every broadcast are logged
        // below.
        Object[] extraKeys = extras.keySet().toArray();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // Default 0 matches neither STATE_ON nor STATE_OFF, so a missing extra changes
            // nothing; the turning-on and turning-off states are also ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            showLog("获取的状态==》" + state);
            if (state == BluetoothAdapter.STATE_ON) {
                // 蓝牙打开,清空设备列表并关闭提示弹窗
                bluetoothDeviceList.clear();
                bluetoothAdapter.startDiscovery();
                if (isDialogShowing) {
                    bluetoothHintDialog.dismiss();
                    isDialogShowing = false;
                }
            } else if (state == BluetoothAdapter.STATE_OFF) {
                // 蓝牙关闭,提示用户开启蓝牙
                bluetoothHintDialog.setHint(getStr(R.string.open_bluetooth_hint));
                // Shown each time the adapter turns off; as the adapter exists in this case,
                // confirm opens settings rather than finishing.
                bluetoothHintDialog.show();
                isDialogShowing = true;
            }
        }
        // 显示所有收到的消息及其细节
        for (int i = 0; i < extraKeys.length; i++) {
            String keyName = extraKeys[i].toString();
            showLog("获取的蓝牙信息-->" + keyName + ">>>" + extras.get(keyName));
        }
        //搜索设备时，取得设备的MAC地址
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            //已找到设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            showLog("设备===》" + device.getAddress() + "--" + device.getName());
            // Each ACTION_FOUND adds a new row, so a device reported twice appears twice; a null
            // name is replaced by the address only when the row is tapped.
            BluetoothItem bluetoothItem = new BluetoothItem(device.getName(), device.getAddress());
            bluetoothDeviceList.add(bluetoothItem);
        }
        // Runs for every broadcast, not only discoveries, handing the adapter the same list again.
        bluetoothDeviceAdapter.setBluetoothDeviceList(bluetoothDeviceList);
        // 电池信息
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            // level is used directly as the bar's progress and scale is only logged; e.g. level 15
            // gives progress 15 and, not being above 20, the low-battery icon and style.
            int current = intent.getIntExtra("level", 0);// 获得当前电量
            int total = intent.getIntExtra("scale", 0);// 获得手机总电量
            showLog("电池信息-->" + current + "\n" + "scale:" + total);
            batteryPB.setProgress(current);
            if (current > 20) {
                batteryIV.setImageResource(R.drawable.ic_home_battery_enough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_enough_style));
            } else {
                batteryIV.setImageResource(R.drawable.ic_home_battery_unenough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_unenough_style));
            }
        }

    }


    /**
     * 添加设备
     *
     * @param token            token
     * @param deviceName       设备名称
     * @param deviceNumber     设备号
     * @param loadingDialog 对话框
     */
    private void addDevice(String token, String deviceName, String deviceNumber, LoadingDialog loadingDialog) {
        Map<String, String> headerMap = new HashMap<>();
        // The token and the locale string from resources travel as headers.
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        // The user-entered name is sent under deviceNum and the device address under deviceSn.
        requestParamsMap.put("deviceNum", deviceName);
        requestParamsMap.put("deviceSn", deviceNumber);
        httpUtils.requestPostData("https://api.sample-host.example/api//device/addDevice", headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response is parsed as BaseItem; only code 200 counts as success, any other
                // code shows the server's message.
                BaseItem basicItem = (BaseItem) result;
                if (basicItem.getCode() == 200) {
                    showToast(getStr(R.string.result_device_add_success));
                    // 发送广播第一个参数:广播名称,第二个参数:传递的数据
                    BroadcastSender.sendBoradcast("action_add_device_success", "success");
                    finish();
                } else {
                    showToast(basicItem.getMsg());
                }
            }

            // Failure, error and finish callbacks do nothing here, so this screen shows no message
            // when the request fails.
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        }, BaseItem.class, loadingDialog);
    }
}
