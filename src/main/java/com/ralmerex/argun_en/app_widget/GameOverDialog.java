/*
 * Shows a centred game-over dialog whose only control, a confirm layout, forwards the tap to a
 * listener supplied by the caller. It cannot be cancelled by touching outside or pressing back,
 * and it never dismisses itself, so closing it is up to the confirm listener.
 */
package com.ralmerex.argun_en.app_widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;

/**
 * description ： 游戏结束弹窗
 */

public class GameOverDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private View rootView;
    private LinearLayout confrimLL;

    private OnItemSelectedListener confirmListener;

    public void setConfirmListener(OnItemSelectedListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public GameOverDialog(@NonNull Context context) {
        super(context, R.style.bluetooth_dialog);
        mContext = context;
        initParams();
    }

    /**
     * The themeResId argument is not used; the bluetooth_dialog style is applied here as well.
     */
    public GameOverDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.bluetooth_dialog);
        mContext = context;
        initParams();
    }

    private void initParams() {

        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_game_over, null);

        confrimLL = rootView.findViewById(R.id.dgo_ll_confirm);

        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // With both cancel routes turned off, the confirm listener is the only path out of the
        // dialog.
        setCancelable(false);

        confrimLL.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dgo_ll_confirm:
                // confirmListener must be set before the tap, because it is called without a null
                // check. It receives (0, 0).
                confirmListener.onItemSelected(0, 0);
                break;
        }
    }
}
