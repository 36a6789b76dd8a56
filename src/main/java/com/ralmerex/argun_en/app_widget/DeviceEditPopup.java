/*
 * Provides a popup for renaming a device: it shows the current name, reads a new one from an
 * EditText and hands the trimmed result to a confirm listener. The view lookups happen in the
 * initView override, and setOldName writes to one of those views, so setOldName must only be
 * called once initView has run. Cancel hides the popup. Confirm hides it only when the input is
 * not blank.
 */
package com.ralmerex.argun_en.app_widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBasePopupwindow;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.lanrotra.zmllibrary.utils.CustomToast;

/**
 * description ： 修改设备名称弹窗
 */

public class DeviceEditPopup extends AppBasePopupwindow {

    private TextView deviceNameTV, cancelTV, confirmTV;
    private EditText deviceNewNameET;

    private String oldName = "";
    private Context mContext;
    private OnItemSelectedListener confirmListener;

    public void setConfirmListener(OnItemSelectedListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DeviceEditPopup(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * oldName is stored but nothing shown here reads it back; only the label changes.
     */
    public void setOldName(String oldName){
        this.oldName = oldName;
        deviceNameTV.setText(oldName);
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.popup_acty_profile_center_fm_device_edit;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();

        deviceNameTV = rootView.findViewById(R.id.popapcfmde_tv_device_name);

        deviceNewNameET = rootView.findViewById(R.id.popapcfmde_et_device_new_name);

        cancelTV  = rootView.findViewById(R.id.popapcfmde_tv_cancel);

        confirmTV = rootView.findViewById(R.id.popapcfmde_tv_confirm);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The popup wraps its content in both directions and closes when the user touches outside
        // it.
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupBottomAnimation);
    }

    @Override
    protected void addListener() {
        super.addListener();
        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){

            case R.id.popapcfmde_tv_cancel :
                hidePop();
                break;

            case R.id.popapcfmde_tv_confirm :
                // Surrounding whitespace is trimmed, so "  Gun 1 " is passed on as "Gun 1", and
                // input made only of spaces counts as empty.
                String deviceNewName = deviceNewNameET.getText().toString().trim();
                if (TextUtils.isEmpty(deviceNewName)){
                    CustomToast.showToast(mContext,mContext.getResources().getString(R.string.bluetooth_device_new_name_input_hint));
                    // When the input is empty, the popup stays open after the toast so the user
                    // can type a name.
                    return;
                }
                // The new name travels as the first argument, with 0 as the second.
                // confirmListener must be set first, because it is called without a null check.
                confirmListener.onItemSelected(deviceNewName,0);
                hidePop();
                break;
        }
    }
}
