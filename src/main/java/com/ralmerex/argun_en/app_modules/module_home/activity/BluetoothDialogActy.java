/*
 * Runs a dialog-style screen that scans for nearby Bluetooth devices, lists them, and connects the
 * one the user taps through GunManager. onStart schedules a message on mHandler that starts the
 * loading animation and a discovery scan one second later. Broadcasts handed to onGlaobalReceive
 * add each newly found device to btList and push the list to BTAdapter. When the connection
 * reports ready, the game type read in initBaseData decides whether the game screen opens before
 * this screen closes. onDestroy drops queued messages, cancels the scan and stops the shared
 * animation.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_item.GunCallBackUtils;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.BTAdapter;
import com.xq.xqlib.bt.GunManager;
import com.lanrotra.zmllibrary.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查找当前环境下的可用蓝牙设备界面
 */
public class BluetoothDialogActy extends AppBaseActivity {
    @BindView(R.id.abtd_ll_cancel)
    LinearLayout cancelLL;
    @BindView(R.id.abtd_iv_loading)
    ImageView loadingIV;
    @BindView(R.id.abtd_rcv_bluetooth)
    RecyclerView bluetoothRCV;
    /**
     * Devices found so far; BTAdapter gets this list at construction and again after every
     * broadcast, and it is emptied only when Bluetooth reports STATE_ON.
     */
    private List<BluetoothDevice> btList = new ArrayList<>();
    private BTAdapter btAdapter;
    private RecyclerView.LayoutManager btManager;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so every instance of this activity shares it; handleMessage fills it from loadingIV
     * only when it is null, and onDestroy stops and clears it.
     */
    private static AnimationDrawable animationDrawable = null;
    private int gameType = 1;//游戏类型 1=实景游戏
    private boolean isBluetoothDisconnected = false;

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_bluetooth_dialog;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The caller must pass "gameType" as a String such as "1" or "2"; a missing or non-numeric
        // extra makes parseInt throw NumberFormatException.
        gameType = Integer.parseInt(getIntent().getStringExtra("gameType"));
        showLog("获取的游戏类型："+gameType);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        btManager = new LinearLayoutManager(mContext);
        btAdapter = new BTAdapter(mContext, btList);

        bluetoothRCV.setLayoutManager(btManager);
        bluetoothRCV.setAdapter(btAdapter);
        bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // handleMessage ignores msg.what, so 0x123 only acts as a wake-up; because this runs on
        // every onStart, returning to the screen starts another scan.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x123);
            }
        }, 1000l);
    }

    @Override
    protected void addListener() {
        super.addListener();
        btAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object object, int position) {
                // The adapter hands back the tapped item as a plain Object, so its items must be
                // BluetoothDevice instances.
                final BluetoothDevice device = (BluetoothDevice) object;
                showLog("连接蓝牙的信息--》" + JSONUtils.parseToJsonStr(device));
                // Among these callbacks only onConnectedAndReady changes state or navigates; the
                // others just log.
                GunManager.connect(mContext, device, new GunManager.GunCallback() {
                    @Override
                    public void onFoundOrNot(final BluetoothDevice device) {
                        showLog("蓝牙连接-->onFoundOrNot()==》蓝牙信息：" + JSONUtils.parseToJsonStr(device));
                    }

                    @Override
                    public void onConnectedAndReady() {
                        isBluetoothDisconnected = false;
                        showLog("蓝牙连接-->onConnectedAndReady()==》");
                        showLog("蓝牙连接--》游戏类型再次打印：" + gameType);
                        // Type 1 opens RealGameActy with the device; type 2 only disconnects and
                        // closes; any other value leaves this screen open with the link still up.
                        switch (gameType) {
                            case 1:
                                Intent intent = new Intent(mContext, RealGameActy.class);
                                // BluetoothDevice is Parcelable, which is what lets it travel as
                                // an Intent extra.
                                intent.putExtra("bluetoothDevice", device);
                                startActivity(intent);
                                // The gun link is dropped right after starting the game screen;
                                // GunCallBackUtils keeps the device and the play screen connects it
                                // again.
                                GunCallBackUtils.sBluetoothDevice = device;
                                GunManager.disconnect(mContext);
                                finish();
                                break;
                            case 2:
                                GunManager.disconnect(mContext);
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onDisconnected(boolean exitActive) {
                        showLog("蓝牙连接-->onDisconnected()==》状态：" + (exitActive ? "已断开连接" : "已连接"));
                    }

                    @Override
                    public void onBroken() {
                        showLog("蓝牙连接-->onBroken()==》状态：断开（不可抗力）");
                    }

                    //设备间通信
                    @Override
                    public void onMessageReceived(int msgType, byte[] msg) {
                        showLog("蓝牙连接-->onMessageReceived()==》收到的消息：" + Arrays.toString(msg) + "\nmsgType:" + msgType);
                    }

                    //设备唯一识别码
                    @Override
                    public void onUniqueIdResult(boolean isSuccess, String uniqueId) {
                        showLog("蓝牙连接-->onUniqueIdResult()==》收到的消息：" + isSuccess);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        String action = intent.getAction();
        showLog("获取的Action:" + action);
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing EXTRA_STATE reads as 0, which is not STATE_ON, so the list is kept.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            showLog("获取的状态==》" + state);
            if (state == BluetoothAdapter.STATE_ON) {//蓝牙开启成功
                // Drops devices from before Bluetooth was switched back on; the adapter sees the
                // emptied list at the refresh below.
                btList.clear();
            }
        }

        // A device reported again, by the same scan or a restarted one, is listed once.
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            showLog("设备===》" + device.getAddress() + "--" + device.getName());
            if (!btList.contains(device)) {
                btList.add(device);
            }
        }
        // Runs for every broadcast, including unrelated actions, so the adapter always shows the
        // current btList.
        btAdapter.setBluetoothDeviceList(btList);
    }

    @OnClick(R.id.abtd_ll_cancel)
    public void onViewClicked() {
        // Drops any gun link opened from this screen before closing it.
        GunManager.disconnect(mContext);
        finish();
    }

    /**
     * Created with no Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and may touch loadingIV.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (animationDrawable == null) {
                // Assumes loadingIV's drawable is an AnimationDrawable; anything else fails this
                // cast.
                animationDrawable = (AnimationDrawable) loadingIV.getDrawable();
            }
            animationDrawable.start();
            // onDestroy nulls the adapter and drops queued messages; the adapter is looked up
            // again if it is missing.
            if (bluetoothAdapter == null) {
                bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            // Results arrive as ACTION_FOUND broadcasts, which onGlaobalReceive adds to btList.
            bluetoothAdapter.startDiscovery();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still queued from onStart must not start after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (bluetoothAdapter != null) {
            // Stops the radio scan; with the field nulled, handleMessage would fetch the adapter
            // again.
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter = null;
        }

        // Because the field is static, clearing it lets the next instance take the drawable from
        // its own loadingIV.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

}
