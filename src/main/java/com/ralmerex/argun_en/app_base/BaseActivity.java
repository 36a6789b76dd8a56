/*
 * Runs each screen's setup in onCreate. The layout (unless its id is 0), the shared fields,
 * HttpUtils, the extras and the receiver all come before the subclass hooks, so the hooks can use
 * them. A static count of started screens tracks whether any screen is still visible and
 * broadcasts that state. The receiver is registered in onCreate and unregistered in onDestroy,
 * before releaseResource.
 */
package com.ralmerex.argun_en.app_base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.ralmerex.argun_en.app_utils.net_request.HttpUtils;
import com.lanrotra.zmllibrary.constant.ZmlConstant;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lanrotra.zmllibrary.utils.CustomToast;

import java.util.Map;

/**
 * Base of every screen: content view, ButterKnife bind, shared fields, the extras, a receiver for the
 * broadcasts the screens handle, then initBaseData, initViewData, addListener and initLoadingDialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Log tag taken from the runtime subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected SharedPreferences dataSPF;
    protected HttpUtils httpUtils;
    protected String token;

    private final BroadcastReceiver globalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // logout ("0") and quit ("1") close every screen left open
            if ("action_user_logout".equals(intent.getAction())) {
                // finish() does not stop this method, so the screen still gets onGlaobalReceive
                // for the logout action.
                finish();
            }
            onGlaobalReceive(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = initialLayoutId();
        // 0 means the subclass sets no layout here, and the bind is skipped as well because there
        // is no view to bind.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        mContext = this;
        dataSPF = getSharedPreferences(ZmlConstant.SPF_DATA, Context.MODE_PRIVATE);
        // Empty when nothing is stored; read once, when the screen is created.
        token = dataSPF.getString("token", "");
        initHttpUtils(this);
        // getExtras() is null when the screen was started without extras, so initParams must
        // accept null.
        initParams(getIntent().getExtras());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("action_add_device_success");
        filter.addAction("action_update_user_head");
        filter.addAction("action_user_logout");
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state can reach
        // onGlaobalReceive as soon as the receiver is registered.
        registerReceiver(globalReceiver, filter);
        initBaseData();
        initViewData();
        addListener();
        initLoadingDialog();
    }

    /** Screens of the app started and not yet stopped: 0 means the app has left the front. */
    private static int startedCount;

    @Override
    protected void onStart() {
        super.onStart();
        // Counted per start. Going from screen A to B, B's onStart runs before A's onStop, so the
        // count goes from 1 to 2 and back to 1 and never reaches 0 in between.
        startedCount++;
        // "visible,paused" for ARGunService's background music
        BroadcastSender.sendBoradcast("action_app_state_visible", "1,0");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the last stop sends "0,1". For example, with one screen started, the count drops
        // from 1 to 0 and the background state is sent.
        if (--startedCount == 0) {
            BroadcastSender.sendBoradcast("action_app_state_visible", "0,1");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts from reaching a screen whose resources are being
        // released.
        unregisterReceiver(globalReceiver);
        releaseResource();
        super.onDestroy();
    }

    protected abstract int initialLayoutId();

    protected abstract void initBaseData();

    protected abstract void initViewData();

    protected abstract void addListener();

    protected abstract void initHttpUtils(Context mContext);

    protected abstract void initParams(Bundle paramsBundle);

    protected abstract void initLoadingDialog();

    protected abstract void releaseResource();

    protected abstract void onGlaobalReceive(Intent intent);

    protected String getStr(int resId) {
        return getResources().getString(resId);
    }

    protected void showLog(String msg) {
        CustomLog.e(TAG, msg);
    }

    protected void showToast(String msg) {
        CustomToast.showToast(this, msg);
    }

    protected void skipToOtherAcitivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The result comes back through onActivityResult with this request code.
     */
    protected void skipToOtherAcitivity(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Each map entry becomes one string extra; a null map throws.
     */
    protected void skipToOtherAcitivity(Class<?> cls, Map<String, String> extras) {
        Intent intent = new Intent(this, cls);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }
}
