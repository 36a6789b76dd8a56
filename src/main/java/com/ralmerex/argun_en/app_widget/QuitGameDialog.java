package com.ralmerex.argun_en.app_widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.adapter.GamePlayScoreAdapter;
import com.xq.xqbattlelib.model.ScorePlayer;
import com.lanrotra.zmllibrary.utils.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user to confirm quitting a game while listing each player's score in a RecyclerView.
 * initParams, run from the constructor, inflates the layout, binds the views and attaches a
 * GamePlayScoreAdapter that starts with an empty list. setScoreList later swaps in the real
 * players through the adapter. setCancelEnabled decides whether the cancel button appears next to
 * confirm, and both buttons close the dialog, with confirm then notifying its listener.
 */
public class QuitGameDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "QuitGameDialog";

    private Context mContext;
    private View rootView;
    private TextView hintTV;

    private RecyclerView scoreRCV;
    private LinearLayout cancelLL, confirmLL;
    private OnItemSelectedListener onConfirmListener;
    private RecyclerView.LayoutManager scoreManager;

    private List<ScorePlayer> mScoreList = new ArrayList<>();
    private GamePlayScoreAdapter scoreAdapter;

    public QuitGameDialog(@NonNull Context context) {
        super(context, R.style.bluetooth_dialog);
        mContext = context;
        initParams(mContext);
    }

    public QuitGameDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.bluetooth_dialog);
        mContext = context;
        initParams(mContext);
    }


    /**
     * The field is replaced by the caller's list, but the adapter still holds the list it was
     * built with, so the adapter must also be handed the new list in order to display it.
     */
    public void setScoreList(List<ScorePlayer> scoreList) {
        mScoreList = scoreList;
        // A null scoreList throws here.
        CustomLog.i(TAG, "获取的玩家信息：" + mScoreList.size());
        scoreAdapter.setScoreList(scoreList);
    }

    public void setOnConfirmListener(OnItemSelectedListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setHint(String hint) {
        hintTV.setText(hint);
    }

    /**
     * When cancel is hidden, confirm is given a different background so that it fits being the
     * only button on the bottom row; enabling cancel restores the variant for sitting beside it.
     */
    public void setCancelEnabled(boolean isEnabled){
        if (!isEnabled){
            cancelLL.setVisibility(View.GONE);
            confirmLL.setBackgroundResource(R.drawable.layout_bg_white_corner_bottom_click_style);
        }else {
            cancelLL.setVisibility(View.VISIBLE);
            confirmLL.setBackgroundResource(R.drawable.layout_bg_white_corner_right_bottom_click_style);
        }
    }

    public void initParams(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_quit_game, null);

        hintTV = rootView.findViewById(R.id.dqg_tv_hint);

        scoreRCV = rootView.findViewById(R.id.dqg_rcv_score);

        cancelLL = rootView.findViewById(R.id.dqg_ll_cancel);

        confirmLL = rootView.findViewById(R.id.dqg_ll_confirm);

        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancelLL.setOnClickListener(this);
        confirmLL.setOnClickListener(this);

        scoreManager = new LinearLayoutManager(mContext);
        // The adapter starts with the initially empty mScoreList, so scores only appear after
        // setScoreList is called.
        scoreAdapter = new GamePlayScoreAdapter(mContext, mScoreList);

        scoreRCV.setLayoutManager(scoreManager);
        scoreRCV.setAdapter(scoreAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dqg_ll_cancel:
                dismiss();
                break;
            case R.id.dqg_ll_confirm:
                // The dialog is dismissed before the listener runs, so the listener can show other
                // UI without this dialog still on screen. onConfirmListener must be set first,
                // because it is called without a null check.
                dismiss();
                onConfirmListener.onItemSelected(0, 0);
                break;
        }
    }
}
