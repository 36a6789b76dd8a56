/*
 * Shows a centered loading dialog with an image and a hint text, where the image can be an
 * animated GIF loaded through Glide. The constructors inflate the layout and look up the views, so
 * the setters can be called before show(). The dialog registers itself as its own dismiss
 * listener, and setOnLoadingDismissListener replaces that registration with the caller's listener.
 * A back press cancels the dialog but an outside touch does not, until the setters change that.
 */
package com.lanrotra.zmllibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrotra.zmllibrary.R;
import com.lanrotra.zmllibrary.utils.CustomLog;

public class BluetoothLoadingDialog extends Dialog implements DialogInterface.OnDismissListener{

    private static final String TAG = "LoadingDialog";
    private Context mContext;
    private ImageView loadingHintIV;
    private TextView loadingHintTV;
    private View rootView;
    private boolean isLoadingDataWhenCancel = false;

    public BluetoothLoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        initParams(mContext);
    }

    public BluetoothLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.loading_dialog);
        mContext = context;
        initParams(mContext);
    }

    public boolean isLoadingDataWhenCancel() {
        return isLoadingDataWhenCancel;
    }

    /**
     * 设置是否在loading时停止网络请求
     * @param loadingDataWhenCancel
     */
    public void setLoadingDataWhenCancel(boolean loadingDataWhenCancel) {
        isLoadingDataWhenCancel = loadingDataWhenCancel;
    }

    /**
     * Both constructors call this, so the views exist before any setter runs; setContentView makes
     * the inflated layout the dialog's content.
     */
    public void initParams(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_loading1, null);
        loadingHintIV = (ImageView) rootView.findViewById(R.id.wdl_iv_loading_hint);
        loadingHintTV = (TextView) rootView.findViewById(R.id.wdl_tv_loading_hint);
        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setOnDismissListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * 窗体焦点改变时
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 设置是否在触摸Dialog外时取消
     * @param isCancelOnTouchOutSide true为取消； false为不取消
     */
    public void setOnCancelOnTouchOutside(boolean isCancelOnTouchOutSide) {
        this.setCanceledOnTouchOutside(isCancelOnTouchOutSide);
    }

    /**
     * 设置Dialog是否取消
     * @param isCancelable true为可取消； false为不可取消
     */
    public void setOnCancelalbe(boolean isCancelable) {
        this.setCancelable(isCancelable);
    }

    /**
     * 设置Loading 资源ID
     * @param resourceID
     */
    public void setLoadingResource(int resourceID){
        // A non-zero id is loaded as a GIF by Glide, which shows the animation-list drawable if
        // loading fails; an id of 0 sets that drawable directly.
        if (resourceID != 0) {
            Glide.with(mContext).load(resourceID).asGif().error(R.drawable.dialog_loading_animation_list).into(loadingHintIV);
        }else {
            loadingHintIV.setImageResource(R.drawable.dialog_loading_animation_list);
        }
    }

    /**
     * 设置loading hint
     */
    public void setLoadingHint(String hintMsg){
        // Null or empty text falls back to the loading_hint string resource, so passing an empty
        // string restores the default hint.
        if(TextUtils.isEmpty(hintMsg)){
            loadingHintTV.setText(mContext.getResources().getString(R.string.loading_hint));
        }else {
            loadingHintTV.setText(hintMsg);
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // hide() only makes the window invisible and keeps the dialog so it can be shown again;
        // stopLoading dismisses it instead.
        hide();
    }
    /**
     * 关闭loading
     */
    public void stopLoading() {
        // Dismisses only while showing; because isShowing() is false after hide(), this call does
        // nothing to a hidden dialog.
        if (isLoadingShowing()) {
            dismiss();
        }
    }

    /**
     * 判断loading是否正在显示
     * @return
     */
    public boolean isLoadingShowing() {
        return isShowing();
    }

    /**
     * 设置Dialog被移除监听器
     * @param onLoadingDismissListener
     */
    public void setOnLoadingDismissListener(OnDismissListener onLoadingDismissListener) {
        // The caller's listener replaces the registration of the dialog's own onDismiss, so after
        // this call that method no longer runs on dismiss.
        this.onLoadingDismissListener = onLoadingDismissListener;
        setOnDismissListener(onLoadingDismissListener);
    }

    /**
     * The setter registers it as the dialog's dismiss listener, in place of the dialog itself;
     * this default is never registered.
     */
    private OnDismissListener onLoadingDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            CustomLog.i(TAG, TAG + ".onDismiss()方法执行--》");
            stopLoading();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        CustomLog.i(TAG, TAG + ".onDismiss()方法执行--》");
        // The check keeps dismiss() from being called again on a dialog that is already closed.
        if (isLoadingShowing()) {
            dismiss();
        }
    }
}
