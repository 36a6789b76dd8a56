/*
 * Lets the user pick a nearby cast receiver and mirror the screen to it through the
 * HpplayLinkControl singleton. One second after the views are set up, a device discovery starts.
 * Its callbacks, and the later mirroring callbacks, post message codes to mHandler, which updates
 * the list, shows toasts or closes the screen on the main thread. Choosing a row connects to that
 * device, and one second later mirroring is requested. The outcome of the system screen this opens
 * comes back through onActivityResult. The mirroring state is published as a static flag on
 * ARGunApp and as a broadcast of "1" or "0".
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_application.ARGunApp;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.ProjectionDeviceAdapter;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.link.HpplayLinkControl;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：投屏选择对话框窗口
 */
public class ProjectionDialogActy extends AppBaseActivity implements TransportCallBack {
    @BindView(R.id.apd_ll_cancel)
    LinearLayout cancelLL;
    @BindView(R.id.apd_ll_search)
    LinearLayout searchLL;
    @BindView(R.id.apd_tv_search_again)
    TextView searchAgainTV;
    @BindView(R.id.apd_iv_loading)
    ImageView loadingIV;
    @BindView(R.id.apd_rcv_projection_device)
    RecyclerView deviceRCV;

    /**
     * The adapter is built with this list. Each discovery result replaces the whole list, and the
     * new list is handed to the adapter again.
     */
    private List<CastDeviceInfo> deviceList = new ArrayList<>();
    private RecyclerView.LayoutManager deviceManager;
    private ProjectionDeviceAdapter deviceAdapter;
    private HpplayLinkControl mHpplayLinkControl;
    private static AnimationDrawable animationDrawable = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. All view
     * changes and toasts caused by the discovery and mirroring callbacks happen here through these
     * codes: 256 starts a search, 257 and 258 report the search result, 259 starts mirroring, and
     * 9 to 12 report mirroring states.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 延迟搜索开始
                case 256:
                    startDiscoverDevice();
                    break;
                // 设备发现成功
                case 257:
                    searchAgainTV.setVisibility(View.GONE);
                    // The unchecked cast holds because 257 is sent only from
                    // onCastDeviceServiceAvailable, with the device list as obj.
                    deviceList = (List<CastDeviceInfo>) msg.obj;
                    showLog("获取的数据长度==->" + deviceList.size());
                    deviceAdapter.setDeviceList(deviceList);
                    break;
                // 设备发现失败
                case 258:
                    // The retry hint stays visible until a later search succeeds, because case 257
                    // hides it again.
                    searchAgainTV.setVisibility(View.VISIBLE);
                    showToast(getStr(R.string.no_device));
                    break;
                // 开始投屏
                case 259:
                    showLog("开始投屏");
                    startProjection();
                    break;
                // 连接失败
                case 10:
                    showToast(getStr(R.string.connect_failed));
                    break;
                // 连接成功
                case 12:
                    showToast(getStr(R.string.connect_success));
                    break;
                // 连接断开
                case 11:
                    showToast(getStr(R.string.connect_break));
                    finish();
                    break;
                // 连接中
                case 9:
                    showToast(getStr(R.string.connecting_device));
                    break;
            }
        }
    };
    /**
     * Posted once from initViewData. It is only a bridge to message 256. onDestroy removes it if
     * it is still pending.
     */
    private Runnable delaySearchRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(256);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_projection_dialog;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        mHpplayLinkControl = HpplayLinkControl.getInstance();
        mHpplayLinkControl.setDebug(true);
        mHpplayLinkControl.initHpplayLink(this, "YOUR_HPPLAY_APP_KEY");
        // 设置数据返回监听
        mHpplayLinkControl.setTransportCallBack(this);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        deviceManager = new LinearLayoutManager(mContext);
        deviceAdapter = new ProjectionDeviceAdapter(mContext, deviceList);
        deviceRCV.setLayoutManager(deviceManager);
        deviceRCV.setAdapter(deviceAdapter);
        // 延迟设备搜索
        mHandler.postDelayed(delaySearchRunnable, 1 * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLog("onActivityResult()执行");
        // Hands the result of the system screen opened by castStartMirror back to the library, so
        // it can go on to report through the MirrorStateCallback.
        mHpplayLinkControl.castStartMirrorResult(requestCode, resultCode, data);
    }

    @Override
    public void onTransportData(Object o) {

    }

    @Override
    protected void addListener() {
        super.addListener();
        // Uses deviceAdapter, so initViewData must already have created the adapter.
        deviceAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object o, int position) {
                CastDeviceInfo deviceInfo = (CastDeviceInfo) o;
                showLog("准备连接这个设备-->" + deviceInfo.getHpplayLinkName());
                startConnectProjectionDevice(deviceInfo);
            }
        });
    }

    /**
     * Search starts a discovery at once, without the one-second delay used on first open.
     */
    @OnClick({R.id.apd_ll_cancel, R.id.apd_ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apd_ll_cancel:
                finish();
                break;
            case R.id.apd_ll_search:
                startDiscoverDevice();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed search and mirroring steps must not run on a closed dialog, nor a search
        // it started keep reporting to it.
        mHandler.removeCallbacksAndMessages(null);
        mHpplayLinkControl.castServiceStopDiscovery();
    }

    /**
     * 开始设备搜索
     */
    private void startDiscoverDevice() {
        // 设备发现(投屏)
        mHpplayLinkControl.castServiceDiscovery(ProjectionDialogActy.this, new CastDeviceServiceCallback() {
            // 未发现服务
            @Override
            public void onNoneCastDeviceService() {
                // Discovery is stopped as soon as either result arrives. Any later search
                // therefore needs a new startDiscoverDevice call, made through the search row.
                mHpplayLinkControl.castServiceStopDiscovery();
                mHandler.sendEmptyMessage(258);
            }

            // 发现服务
            @Override
            public void onCastDeviceServiceAvailable(List<CastDeviceInfo> list) {
                showLog("发现设备-->" + JSONUtils.parseToJsonStr(list));
                // Message.obtain takes a pooled message. The list travels as obj to case 257 on
                // the handler's thread.
                Message msg = Message.obtain();
                msg.what = 257;
                msg.obj = list;
                mHandler.sendMessage(msg);
                mHpplayLinkControl.castServiceStopDiscovery();
            }
        });
    }

    /**
     * 开始连接投屏设备
     *
     * @param deviceInfo 要连接的设备
     */
    private void startConnectProjectionDevice(CastDeviceInfo deviceInfo) {
        // If a mirror is running to a device with the chosen device's IP, that session is
        // disconnected first. castConnectDevice is then called in every case. For example,
        // re-picking the device already mirrored to gives a disconnect then a connect; picking a
        // different device gives only the connect.
        if (mHpplayLinkControl.getMirrorState()) {
            String deviceIp = deviceInfo.getDeviceIp();
            if (deviceIp.equals(mHpplayLinkControl.getCastDeviceInfo().getDeviceIp())) {
                mHpplayLinkControl.castDisconnectDevice();
            }
        }
        mHpplayLinkControl.castConnectDevice(deviceInfo, null);
        // Passing null as the connect callback means mirroring is not tied to any connect result.
        // It simply starts one second later through message 259.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(259);
            }
        }, 1 * 1000);
    }

    /**
     * 开始投屏
     */
    public void startProjection() {
        // 跳转系统投屏的一个框
        mHpplayLinkControl.castStartMirror(ProjectionDialogActy.this, new MirrorStateCallback() {
            @Override
            public void onMirrorStarting() {
                showLog("onMirrorStarting()--》");
                mHandler.sendEmptyMessage(9);
            }

            @Override
            public void onMirrorFailed() {
                showLog("onMirrorFailed()--》");
                mHandler.sendEmptyMessage(10);
            }

            @Override
            public void onMirrorDisconnected() {
                showLog("onMirrorDisconnected()--》");
                ARGunApp.isProjectionConnected = false;
                // The "0" and "1" values carry the mirroring state beyond this screen, alongside
                // ARGunApp.isProjectionConnected.
                BroadcastSender.sendBoradcast("action_projection_state", "0");
                mHandler.sendEmptyMessage(11);
            }

            @Override
            public void onMirrorConnected() {
                showLog("onMirrorConnected()--》");
                ARGunApp.isProjectionConnected = true;
                BroadcastSender.sendBoradcast("action_projection_state", "1");
                mHandler.sendEmptyMessage(12);
                // Closing on success ends the dialog. onDestroy then stops discovery and drops
                // pending handler work.
                finish();
            }
        });
    }
}
