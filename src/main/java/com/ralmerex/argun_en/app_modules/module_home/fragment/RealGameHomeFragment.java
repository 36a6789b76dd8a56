/*
 * Home screen of the local multiplayer game, with create, join and help actions. Creating needs
 * this device's WiFi hotspot: if WifiHostBiz reports the hotspot on, the create listener is called
 * at once. Otherwise a RealGameActy host supplies a remind dialog whose callbacks open the hotspot
 * settings or simply close, and any other host gets a toast instead. Joining, only when hosted by
 * RealGameActy, also goes through such a dialog, whose callbacks open the WiFi list or call the
 * join listener. Both listeners come from the setters and are called with 0 and 0.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseFragment;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGameActy;
import com.ralmerex.argun_en.app_utils.WifiHostBiz;
import com.ralmerex.argun_en.app_widget.RemideDialog;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;

/**
 * 现实游戏的首页
 */

public class RealGameHomeFragment extends AppBaseFragment {
    @BindView(R.id.argfmh_ll_create)
    RelativeLayout createRL;
    @BindView(R.id.argfmh_ll_join)
    RelativeLayout joinRL;
    @BindView(R.id.argfmh_iv_help)
    ImageView helpIV;
    Unbinder unbinder;

    private OnItemSelectedListener createGameListener;//创建游戏监听
    private OnItemSelectedListener joinGameListener;//加入游戏
    /**
     * Kept in a field so the anonymous callbacks can dismiss the dialog; each create or join click
     * replaces it.
     */
    private RemideDialog dialog;

    /**
     * 设置创建游戏监听
     *
     * @param createGameListener
     */
    public void setCreateGameListener(OnItemSelectedListener createGameListener) {
        this.createGameListener = createGameListener;
    }

    /**
     * 设置加入游戏监听
     *
     * @param joinGameListener
     */
    public void setJoinGameListener(OnItemSelectedListener joinGameListener) {
        this.joinGameListener = joinGameListener;
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_realgame_fm_home;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.argfmh_ll_create, R.id.argfmh_ll_join, R.id.argfmh_iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.argfmh_ll_create:
                // With the hotspot already on, no dialog is shown and creation continues through
                // the listener.
                if (new WifiHostBiz(mContext).isWifiApEnabled()) {//如果WiFi热点以开启，直接进行跳转，进行以后的操作
                    createGameListener.onItemSelected(0, 0);
                } else {
                    if (mActivity instanceof RealGameActy) {
                        // Only a RealGameActy host can supply the dialog; of the two callbacks,
                        // the first opens the hotspot settings and the second only closes the
                        // dialog.
                        dialog = ((RealGameActy) mActivity).getRemindDialog(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(Object object, int position) {
                                //这里跳转到wifi共享设置界面
                                ServerManager.openApSetting(mContext);
                                // The callback reads the dialog field, which is assigned before
                                // show, so it refers to the dialog being clicked.
                                dialog.dismiss();
                            }
                        }, new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(Object object, int position) {
                                //这里用来取消操作
                                dialog.dismiss();
                            }
                        });
                        // The button with the diabt_tv_cancel id is relabelled on every click,
                        // because the join branch gives the same id a different text.
                        TextView cancelTV = (TextView) dialog.getRootView().findViewById(R.id.diabt_tv_cancel);
                        cancelTV.setText(getStr(R.string.cancel));

                        dialog.setHint(getStr(R.string.connect_game_content_1));
                        dialog.setConfirm(getStr(R.string.open_1));
                        dialog.show();
                    } else {
                        // Outside RealGameActy there is no dialog, so the user is only asked to
                        // turn on the hotspot.
                        Toast.makeText(mContext, getStr(R.string.please_open_hot), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.argfmh_ll_join:
                // A join click has no effect when the host is not RealGameActy.
                if (mActivity instanceof RealGameActy) {
                    // Here the first callback opens the WiFi list and the second starts the join.
                    dialog = ((RealGameActy) mActivity).getRemindDialog(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object object, int position) {
                            //这里跳转到wifi设置界面
                            ClientManager.openWifiList(mContext);
                            dialog.dismiss();
                        }
                    }, new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object object, int position) {
                            //这里用来加入房间
                            joinGameListener.onItemSelected(0, 0);
                            dialog.dismiss();
                        }
                    });
                    // Relabels the same button id with the join-room text.
                    TextView cancelTV = (TextView) dialog.getRootView().findViewById(R.id.diabt_tv_cancel);
                    cancelTV.setText(getStr(R.string.join_room));
                    dialog.setHint(getStr(R.string.connect_game_remind_1));
                    dialog.setConfirm(getStr(R.string.connect_hot));
                    dialog.show();
                }
                break;
            // The help icon is bound, but a click on it does nothing.
            case R.id.argfmh_iv_help:
                break;
        }
    }

    /**
     * 跳转到系统WiFi设置界面
     *
     * @param context
     */

    public void goSetting(Context context) {
        // Opens the system WiFi settings by naming the Settings component directly: SDK 11 and
        // later use Settings$WifiSettingsActivity, and earlier versions use the wifi.WifiSettings
        // class.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 11) {
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings$WifiSettingsActivity");
        } else {
            intent.setClassName("com.android.settings",
                    "com.android.settings.wifi.WifiSettings");
        }
        context.startActivity(intent);
    }
}
