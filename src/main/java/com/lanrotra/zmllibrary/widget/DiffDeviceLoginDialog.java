package com.lanrotra.zmllibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotra.zmllibrary.R;
import com.lanrotra.zmllibrary.utils.CustomLog;

/**
 * Single dialog, made on the Context that last asked for it, telling the user of a login on another
 * device; cannot be cancelled by back or outside tap.
 */
public class DiffDeviceLoginDialog extends Dialog implements DialogInterface.OnDismissListener{

    private Context mContext;
    private TextView hintTV;
    private View rootView;
    private LinearLayout confirmLL;

    /**
     * volatile makes the double-checked creation below publish a fully built dialog.
     */
    private static volatile DiffDeviceLoginDialog dialog = null;

    public static DiffDeviceLoginDialog getInstance(Context context) {
        // A caller with another Context gets a new dialog made on it; the earlier Context is let
        // go, and a closed Activity is never shown on.
        if (dialog == null || dialog.mContext != context) {
            synchronized (DiffDeviceLoginDialog.class) {
                if (dialog == null || dialog.mContext != context) {
                    dialog = new DiffDeviceLoginDialog(context);
                }
            }
        }
        return dialog;
    }

    private DiffDeviceLoginDialog(@NonNull Context context) {
        super(context);
        initParams(context);
    }

    /**
     * These constructors are private and unused by getInstance.
     */
    private DiffDeviceLoginDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initParams(context);
    }

    private DiffDeviceLoginDialog(@NonNull Context context, boolean cancelable,
                                  @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initParams(context);
    }

    private void initParams(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_diff_device_login, null);
        hintTV = (TextView) rootView.findViewById(R.id.wdddl_tv_hint);
        confirmLL = (LinearLayout) rootView.findViewById(R.id.wdddl_ll_confirm);
        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setOnDismissListener(this);
        setCanceledOnTouchOutside(false);
        // Only the confirm button can close it.
        setCancelable(false);

        confirmLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLog.i("SB", "调用隐藏方法了");
                // Dismiss keeps the singleton instance, so it can be shown again later.
                dismiss();
            }
        });
    }

    public void setDiffDeviceLoginHint(String hint) {
        hintTV.setText(hint);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
