/*
 * Shows a centered loading dialog whose image is a frame animation and whose hint and background
 * can be changed. startLoading shows the dialog and starts the animation, hideLoading hides the
 * window and stops the animation, and stopLoading dismisses the dialog and stops the animation
 * while it is showing. The dialog is its own dismiss listener and forwards to stopLoading;
 * setOnLoadingDismissListener swaps the caller's listener in for it.
 */
package com.lanrotra.zmllibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotra.zmllibrary.R;
import com.lanrotra.zmllibrary.utils.CustomLog;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener{

    private static final String TAG = "LoadingDialog";
    private Context mContext;
    private ImageView loadingHintIV;
    private TextView loadingHintTV;
    private View rootView;
    /**
     * Static, so every LoadingDialog shares it; each method reassigns it from its own image view
     * before reading it.
     */
    private static AnimationDrawable animationDrawable = null;
    private boolean isLoadingDataWhenCancel = false;
    private LinearLayout loadingHintLL;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        initParams(mContext);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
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
     * Both constructors call this, so the views exist before any setter runs; the dialog starts
     * out cancelable by a back press but not by an outside touch.
     */
    public void initParams(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_loading, null);
        loadingHintIV = (ImageView) rootView.findViewById(R.id.wdl_iv_loading_hint);
        loadingHintTV = (TextView) rootView.findViewById(R.id.wdl_tv_loading_hint);
        loadingHintLL = (LinearLayout)rootView.findViewById(R.id.wdl_iv_loading_hint_ll);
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
        if (resourceID != 0) {
            // The start and stop methods cast this image to AnimationDrawable, so the resource
            // must be an animation or those methods throw ClassCastException; an id of 0 restores
            // the default animation list.
            loadingHintIV.setImageResource(resourceID);
        }else {
            loadingHintIV.setImageResource(R.drawable.dialog_loading_animation_list);
        }
    }

    public void setLoadingBackground(Drawable background){
        if (background != null) {
            // A null background leaves the current one in place.
            loadingHintLL.setBackground(background);
        }
    }

    /**
     * 设置loading hint
     */
    public void setLoadingHint(String hintMsg){
        // Null or empty text falls back to the loading_hint string resource.
        if(TextUtils.isEmpty(hintMsg)){
            loadingHintTV.setText(mContext.getResources().getString(R.string.loading_hint));
        }else {
            loadingHintTV.setText(hintMsg);
        }
    }

    /**
     * 加载loading
     */
    public void startLoading() {
        // show() runs before the animation starts; the isRunning check leaves an animation that is
        // already running alone.
        show();
        animationDrawable = (AnimationDrawable) loadingHintIV.getDrawable();
        if(!animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // After hide() isShowing() is false, so the stop below asks the animation itself.
        hide();
        animationDrawable = (AnimationDrawable) loadingHintIV.getDrawable();
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }
    /**
     * 关闭loading
     */
    public void stopLoading() {
        animationDrawable = (AnimationDrawable) loadingHintIV.getDrawable();
        // The isShowing() check keeps a second dismiss from happening when the dismiss listener
        // calls back into this method; on a dialog that is closed or hidden, nothing is dismissed
        // or stopped.
        if (isLoadingShowing()) {
            dismiss();
            animationDrawable.stop();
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
        this.onLoadingDismissListener = onLoadingDismissListener;
        // After this call the dialog's own onDismiss no longer runs, so dismissing no longer goes
        // through stopLoading.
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
        stopLoading();
    }
}
