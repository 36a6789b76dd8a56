/*
 * Shows a centred reminder dialog built either from the bundled Bluetooth layout or from a view
 * supplied by the caller. The cancel button starts hidden until cancleShow is called, and
 * setCColor repaints the content area and both buttons with one colour. The dialog cannot be
 * dismissed by touching outside or pressing back. Cancel closes it and then notifies its listener,
 * while confirm only notifies its listener.
 */
package com.ralmerex.argun_en.app_widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;

/**
 * description ： 提示弹窗
 */

public class RemideDialog extends Dialog implements View.OnClickListener{


    private Context mContext;
    private View rootView;
    private TextView hintTV,cancelTV, confirmTV;
    private String hint = "";
    private OnItemSelectedListener onCancelListener, onConfirmListener;
    private TextView updateRemind;
    private LinearLayout dialog_content;


    public RemideDialog(@NonNull Context context) {
        super(context,R.style.bluetooth_dialog);
        mContext = context;
        // rootView has to be assigned before initParams runs, because initParams looks up every
        // child view through it.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bluetooth,null);
        initParams(mContext);
    }

    /**
     * The supplied view must contain the ids diabt_tv_hint, diabt_tv_cancel, diabt_tv_confirm and
     * content_layout_dialog; otherwise the lookups return null and the calls that follow throw.
     */
    @SuppressLint("ResourceType")
    public RemideDialog(@NonNull Context context , View view) {
        super(context,R.style.bluetooth_dialog);

        rootView = view;
        mContext = context;
        initParams(mContext);

    }

    public void setHint(String hint){
        hintTV.setText(hint);
    }

    public void setConfirm(String confirm){
        confirmTV.setText(confirm);
    }

    public void setOnCancelListener(OnItemSelectedListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmListener(OnItemSelectedListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void initParams(Context context){
        hintTV = rootView.findViewById(R.id.diabt_tv_hint);
        cancelTV = rootView.findViewById(R.id.diabt_tv_cancel);
        confirmTV = rootView.findViewById(R.id.diabt_tv_confirm);
        dialog_content = rootView.findViewById(R.id.content_layout_dialog);
        // Cancel is hidden by default, which makes the dialog a single-button notice unless
        // cancleShow is called.
        cancelTV.setVisibility(View.GONE);
        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    /**
     * Returns the inflated or supplied view, so callers can reach child views that have no setter
     * here.
     */
    public View getRootView() {
        return rootView;
    }

    public void cancleShow(){
        cancelTV.setVisibility(View.VISIBLE);
    }

    /**
     * Color.parseColor accepts strings such as "#FF8800" or "#80FF8800" and throws
     * IllegalArgumentException for text it cannot parse. The same colour is applied to all three
     * views.
     */
    public void setCColor(String strColor){
        dialog_content.setBackgroundColor(Color.parseColor(strColor));
        cancelTV.setBackgroundColor(Color.parseColor(strColor));
        confirmTV.setBackgroundColor(Color.parseColor(strColor));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.diabt_tv_cancel :
                dismiss();
                onCancelListener.onItemSelected(0,0);
                break;
            case R.id.diabt_tv_confirm :
                // Confirm does not dismiss the dialog. Both listeners must be set before the user
                // taps, because they are called without a null check.
                onConfirmListener.onItemSelected(0,0);
                break;
        }
    }

}
