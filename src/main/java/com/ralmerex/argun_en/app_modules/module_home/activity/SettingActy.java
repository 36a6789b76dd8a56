/*
 * Shows a settings screen with four tabs, each backed by a fragment that is created on first
 * selection and afterwards only hidden or shown. The fromType extra in the launching intent picks
 * the start tab: setting mode opens tab 1, and any other value hides the function column and opens
 * tab 4. The selected index is saved with the instance state and reselected on restore. Logging
 * out disconnects the gun and waits two seconds. mHandler then clears the stored login, broadcasts
 * the logout and opens the login screen. Quitting needs two taps within two seconds and broadcasts
 * a different flag.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_item.GunCallBackUtils;
import com.ralmerex.argun_en.app_modules.module_home.fragment.SettingFeedbackFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.SettingHelpFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.SettingOnOffFragment;
import com.ralmerex.argun_en.app_modules.module_home.fragment.SettingVersionFragment;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;
import com.xq.xqlib.bt.GunManager;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

public class SettingActy extends AppBaseActivity {
    @BindView(R.id.as_tv_back)
    TextView backTV;
    @BindView(R.id.as_rl_titlebar)
    RelativeLayout asRlTitlebar;
    @BindView(R.id.as_tv_gold_coin)
    TextView goldCoinTV;
    @BindView(R.id.as_tv_diamond)
    TextView diamondTV;
    @BindView(R.id.as_tv_on_off)
    TextView onOffTV;
    @BindView(R.id.as_tv_feedback)
    TextView feedbackTV;
    @BindView(R.id.as_tv_version)
    TextView versionTV;
    @BindView(R.id.as_tv_help)
    TextView helpTV;

    @BindView(R.id.as_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.as_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.as_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.as_ll_wifi)
    LinearLayout wifiContainerLL;

    @BindView(R.id.as_ll_content)
    LinearLayout contentLL;
    @BindView(R.id.as_tv_quit)
    TextView asTvQuit;
    @BindView(R.id.as_ll_function_container)
    LinearLayout functionContainerLL;

    private String goldCoin = "", diamond = "";

    /**
     * These values are compared with the number parsed from the fromType extra; only 1 means
     * setting mode.
     */
    public static final int FROM_TYPE_SETTING = 1;   //  设置模块
    public static final int FROM_TYPE_HELP = 2;      //  帮助模块
    private int fromType = FROM_TYPE_SETTING;//1.设置模块   2.帮助模块

    private LoadingDialog loadingDialog;
    private static final int CODE_LOGOUT_SUCCESS = 258;
    /**
     * Runs the final logout step on the main thread once the delayed message from startLogout()
     * arrives; code 258 is the only message handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_LOGOUT_SUCCESS:
                    // commit() writes the flags synchronously, so the login screen started below
                    // already reads isUserLogin as false and loginTime as 0.
                    dataSPF.edit().putBoolean("isUserLogin", false)
                            .putLong("loginTime", 0).commit();

                    loadingDialog.dismiss();

                    // The extra "0" marks a logout, while the quit path sends "1" with the same
                    // action.
                    BroadcastSender.sendBoradcast("action_user_logout", "0");

                    //清除数据
                    GunCallBackUtils.sBluetoothDevice=null;

                    // The settings screen finishes right after starting the login screen, so back
                    // does not return to it.
                    skipToOtherAcitivity(LoginActy.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_setting;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        // The dialog is built once here; startLogout() and the handler both use it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }

        // 初始化金币和钻石信息
        goldCoin = dataSPF.getString("goldCoin", "0");
        diamond = dataSPF.getString("diamond", "0");

        // The extra arrives as a string and is parsed here. A missing or non-numeric value throws,
        // and any number other than 1, such as 2, takes the help branch.
        fromType = Integer.parseInt(getIntent().getStringExtra("fromType"));
        if (fromType == FROM_TYPE_SETTING) {
            contentLL.setGravity(Gravity.CENTER_VERTICAL);
            setTabSelected(1);
        } else {
            // Help mode retitles the back text, hides the tab column and opens the help tab
            // directly.
            backTV.setText(getStr(R.string.help_guide));
            functionContainerLL.setVisibility(View.GONE);
            contentLL.setGravity(Gravity.CENTER);
            setTabSelected(4);
        }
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
    protected void initLoadingDialog() {
        super.initLoadingDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the onViewClicked() click targets to this activity's
        // layout.
        ButterKnife.bind(this);
    }


    /**
     * One handler serves all nine ids; the four tab ids map to indices 1 to 4, the same numbers
     * setTabSelected() uses as fragment tags.
     */
    @OnClick({R.id.apc_tv_logout, R.id.as_tv_back, R.id.as_ll_wifi, R.id.as_rl_battery, R.id.as_tv_on_off, R.id.as_tv_feedback, R.id.as_tv_version, R.id.as_tv_help, R.id.as_tv_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apc_tv_logout:
                startLogout();
                break;
            case R.id.as_tv_back:
                finish();
                break;
            // The wifi and battery areas only log a message when tapped.
            case R.id.as_ll_wifi:
                showLog("查看wifi信号");

                break;
            case R.id.as_rl_battery:
                showLog("查看电源信息");

                break;
            case R.id.as_tv_on_off:
                setTabSelected(1);
                break;
            case R.id.as_tv_feedback:
                setTabSelected(2);
                break;
            case R.id.as_tv_version:
                setTabSelected(3);
                break;
            case R.id.as_tv_help:
                setTabSelected(4);
                break;
            case R.id.as_tv_quit:
                quitGameDoubleClickByBackKey();
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void startLogout() {


        // The dialog stays up until the handler dismisses it after the delay.
        loadingDialog.show();

        // The remaining logout steps run in mHandler 2000 ms after this call, not right after the
        // disconnect.
        GunManager.disconnect(mContext);

        // 断开连接后延时完成登出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CODE_LOGOUT_SUCCESS);
            }
        }, 2000);

    }

    /**
     * Time of the last quit tap. It starts at 0, so the first tap always falls outside the
     * two-second window.
     */
    private long mBackPressedTime = 0;

    /**
     * 双击退出游戏
     */
    private void quitGameDoubleClickByBackKey() {

        long nowTime = System.currentTimeMillis();
        // Example: a tap at 10000 ms stores 10000 and shows the hint. A tap at 11500 ms gives
        // 1500, which is not above 2000, so the screen broadcasts the quit and closes. A gap of
        // exactly 2000 also counts as a double tap.
        if (nowTime - mBackPressedTime > 2000) {
            showToast(getStr(R.string.again_back));
            mBackPressedTime = nowTime;
        } else {
            BroadcastSender.sendBoradcast("action_user_logout", "1");
            finish();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        showLog(TAG + "执行onSaveInstanceState()方法");
        // Saves the selected tab index under currentIndex so the restore below can reselect it.
        saveInstanceState.putInt("currentIndex", currentIndex);
    }

    //  在栈中恢复
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            showLog(TAG + "执行onRestoreInstanceState()方法");
            int savedIndex = savedInstanceState.getInt("currentIndex");
            // Restoring calls setTabSelected() again, which shows the tab's restored fragment.
            setTabSelected(savedIndex);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);

        // The progress is set straight from the level extra; scale is only logged, and a missing
        // level reads as 0.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            showLog("电池信息-->" + level + "\nscale:" + scale);
            batteryPB.setProgress(level);
            // A level above 20 uses the full-battery icon and bar style; 20 or below, including
            // the default 0, uses the low style.
            if (level > 20) {
                batteryIV.setImageResource(R.drawable.ic_home_battery_enough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_enough_style));
            } else {
                batteryIV.setImageResource(R.drawable.ic_home_battery_unenough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_unenough_style));
            }
        }
    }


    /**
     * Index of the shown tab, 1 to 4. It starts at 1 and is overwritten on each setTabSelected()
     * call.
     */
    private int currentIndex = 1;

    /**
     * Resets all four tab styles and hides every fragment created so far. It then highlights the
     * requested tab and shows its fragment, creating and adding it on first use. Any index other
     * than 1 to 4 leaves all tabs unhighlighted and commits nothing.
     */
    private void setTabSelected(int currentIndex) {
        this.currentIndex = currentIndex;
        resetTabBgColor();
        // The manager is fetched once, on the first tab selection.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
            // After recreation the manager already holds the tabs' fragments, found by their tags.
            onOffFragment = (SettingOnOffFragment) mFragmentManager.findFragmentByTag("1");
            feedbackFragment = (SettingFeedbackFragment) mFragmentManager.findFragmentByTag("2");
            versionFragment = (SettingVersionFragment) mFragmentManager.findFragmentByTag("3");
            helpFragment = (SettingHelpFragment) mFragmentManager.findFragmentByTag("4");
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        hideAllFragment(mFragmentTransaction);
        switch (currentIndex) {
            case 1:
                onOffTV.setTextColor(Color.parseColor("#B5E9FA"));
                onOffTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                // Each fragment is added once with its index as its tag, the same tag the lookup
                // above uses to find it after recreation.
                if (onOffFragment == null) {
                    onOffFragment = new SettingOnOffFragment();
                    mFragmentTransaction.add(R.id.as_ll_content, onOffFragment, "1");
                }
                mFragmentTransaction.show(onOffFragment);
                // commitAllowingStateLoss() lets the switch go through even after the activity's
                // state has been saved, though that change is then not kept in the saved state.
                mFragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                feedbackTV.setTextColor(Color.parseColor("#B5E9FA"));
                feedbackTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                if (feedbackFragment == null) {
                    feedbackFragment = new SettingFeedbackFragment();
                    mFragmentTransaction.add(R.id.as_ll_content, feedbackFragment, "2");
                }
                mFragmentTransaction.show(feedbackFragment).commitAllowingStateLoss();

                break;
            case 3:
                versionTV.setTextColor(Color.parseColor("#B5E9FA"));
                versionTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                if (versionFragment == null) {
                    versionFragment = new SettingVersionFragment();
                    mFragmentTransaction.add(R.id.as_ll_content, versionFragment, "3");
                }
                mFragmentTransaction.show(versionFragment).commitAllowingStateLoss();
                break;
            case 4:
                helpTV.setTextColor(Color.parseColor("#B5E9FA"));
                helpTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                if (helpFragment == null) {
                    helpFragment = new SettingHelpFragment();
                    mFragmentTransaction.add(R.id.as_ll_content, helpFragment, "4");
                }
                mFragmentTransaction.show(helpFragment).commitAllowingStateLoss();
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts all four tabs back to the unselected text color and background before one is
     * highlighted again.
     */
    private void resetTabBgColor() {
        onOffTV.setTextColor(Color.parseColor("#0E49D3"));
        onOffTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);

        feedbackTV.setTextColor(Color.parseColor("#0E49D3"));
        feedbackTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);

        versionTV.setTextColor(Color.parseColor("#0E49D3"));
        versionTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);

        helpTV.setTextColor(Color.parseColor("#0E49D3"));
        helpTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);

    }


    /**
     * Each tab fragment stays null until its tab is first selected or it is found by tag after
     * recreation.
     */
    private SettingOnOffFragment onOffFragment;
    private SettingFeedbackFragment feedbackFragment;
    private SettingVersionFragment versionFragment;
    private SettingHelpFragment helpFragment;
    private FragmentManager mFragmentManager;


    /**
     * Only fragments that exist are hidden, since tabs not yet opened have no fragment.
     */
    private void hideAllFragment(FragmentTransaction mFragmentTransaction) {
        if (onOffFragment != null) {
            mFragmentTransaction.hide(onOffFragment);
        }
        if (feedbackFragment != null) {
            mFragmentTransaction.hide(feedbackFragment);
        }
        if (versionFragment != null) {
            mFragmentTransaction.hide(versionFragment);
        }
        if (helpFragment != null) {
            mFragmentTransaction.hide(helpFragment);
        }
    }
}
