/*
 * Sets up each fragment's view in onCreateView. Shared context, preferences, token and HttpUtils
 * are filled and the views are bound before any subclass hook runs. A receiver for battery,
 * Bluetooth and two app-defined actions forwards each matched broadcast to onGlaobalReceive. It
 * lives from view creation to onDestroyView, so it is registered once per view.
 */
package com.ralmerex.argun_en.app_base;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralmerex.argun_en.app_utils.net_request.HttpUtils;
import com.lanrotra.zmllibrary.constant.ZmlConstant;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lanrotra.zmllibrary.utils.CustomToast;

/**
 * Base of the app's fragments: onCreateView inflates the layout, sets the shared fields, binds, then runs
 * initBaseData, initViewData, addListener and loadData, and returns the root view.
 */
public abstract class AppBaseFragment extends Fragment {

    /**
     * Log tag taken from the runtime subclass name, not this base class.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected SharedPreferences dataSPF;
    protected HttpUtils httpUtils;
    protected String token;

    private final BroadcastReceiver globalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onGlaobalReceive(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // initialLayoutId must name a real layout or inflate throws.
        View rootView = inflater.inflate(initialLayoutId(), container, false);
        mActivity = getActivity();
        mContext = mActivity;
        dataSPF = mContext.getSharedPreferences(ZmlConstant.SPF_DATA, Context.MODE_PRIVATE);
        // Empty when nothing is stored; read once per view, so a token saved later is seen only
        // when the view is recreated.
        token = dataSPF.getString("token", "");
        httpUtils = new HttpUtils(mContext, "");
        // Binding before the hooks lets initBaseData and the later steps use the bound views.
        ButterKnife.bind(this, rootView);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("action_add_device_success");
        filter.addAction("action_update_user_head");
        // Registered on the activity context, so it is unregistered on that same context.
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state can be delivered as soon
        // as the receiver is registered.
        mContext.registerReceiver(globalReceiver, filter);
        initBaseData();
        initViewData();
        addListener();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; a view recreated from the back stack
        // registers again, so this keeps one registration per view.
        mContext.unregisterReceiver(globalReceiver);
        super.onDestroyView();
    }

    protected abstract int initialLayoutId();

    protected void initBaseData() {
    }

    protected void initViewData() {
    }

    protected void addListener() {
    }

    protected void loadData() {
    }

    protected void onGlaobalReceive(Intent intent) {
    }

    protected String getStr(int resId) {
        return getResources().getString(resId);
    }

    protected void showLog(String msg) {
        CustomLog.e(TAG, msg);
    }

    protected void showToast(String msg) {
        CustomToast.showToast(mContext, msg);
    }

    protected void skipToOtherAcitivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
