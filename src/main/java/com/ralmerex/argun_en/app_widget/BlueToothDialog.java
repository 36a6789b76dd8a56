/*
 * Shows a fixed, centred Bluetooth prompt with a hint text and cancel and confirm buttons, each
 * wired to an OnItemSelectedListener supplied by the caller. The constructor inflates the layout
 * and binds the views, so setHint and setConfirm can be called any time after construction. The
 * dialog cannot be dismissed by touching outside or pressing back. Cancel closes it itself, while
 * confirm leaves closing to the caller.
 */
package com.ralmerex.argun_en.app_widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;

/**
 * description ： 蓝牙提示弹窗
 */

public class BlueToothDialog extends Dialog implements View.OnClickListener{


    private Context mContext;
    private View rootView;
    private TextView hintTV,cancelTV, confirmTV;
    private String hint = "";
    private OnItemSelectedListener onCancelListener, onConfirmListener;


    public BlueToothDialog(@NonNull Context context) {
        super(context,R.style.bluetooth_dialog);
        mContext = context;
        initParams(mContext);
    }

    /**
     * The themeResId argument is not passed on, so this constructor applies the same
     * bluetooth_dialog style as the one-argument form.
     */
    public BlueToothDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context,R.style.bluetooth_dialog);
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

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bluetooth,null);

        hintTV = rootView.findViewById(R.id.diabt_tv_hint);

        cancelTV = rootView.findViewById(R.id.diabt_tv_cancel);

        confirmTV = rootView.findViewById(R.id.diabt_tv_confirm);

        setContentView(rootView);
        // The window's gravity is changed in place before the dialog is shown, which keeps it
        // centred on screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // The back key is disabled as well, so the buttons and the caller's own dismiss() are the
        // only ways to close the dialog.
        setCancelable(false);

        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The matching listener must be set before the user taps, because both are called without
        // a null check. Each is called with (0, 0), which carries no selection data.
        switch (v.getId()){
            case R.id.diabt_tv_cancel :
                dismiss();
                onCancelListener.onItemSelected(0,0);
                break;
            case R.id.diabt_tv_confirm :
                // Confirm does not dismiss the dialog, so the confirm listener must close it if
                // that is wanted.
                onConfirmListener.onItemSelected(0,0);
                break;
        }
    }
}
