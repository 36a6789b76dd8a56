/*
 * Shows the home screen from acty_home, saves a login result handed in by the caller, and sends
 * each of seven entry views to its own screen. initParams runs the base version first. Only when
 * isLogin is "1" does it parse loginData with Gson and write token and isUserLogin. addListener
 * makes this activity the click listener of every id in ENTRY_IDS, and onClick maps each id to a
 * target activity, passing one string extra where the target needs it.
 */
package com.ralmerex.argun_en.app_modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.BluetoothDialogActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.ForumActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.ProjectionDialogActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.ChooseOnlineActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.SettingActy;
import com.ralmerex.argun_en.app_modules.module_profile.activity.ProfileCenterActy;
import com.ralmerex.argun_en.app_modules.module_profile.item.LoginItem;
import com.google.gson.Gson;

import java.util.Collections;

/**
 * Description : 首页, the hub after login: one entry per module.
 * LoginActy hands it isLogin "1" and loginData (the login result); its token and isUserLogin go into the
 * "data" preferences, where the base classes read them back.
 */

public class HomeActivity extends AppBaseActivity {

    /**
     * Must list exactly the ids that onClick handles: an id only here gets a listener but no
     * action, and an id only in the switch never receives clicks.
     */
    private static final int[] ENTRY_IDS = {R.id.ah_tv_battle, R.id.ah_tv_forum, R.id.ah_tv_setting,
            R.id.ah_tv_help, R.id.ah_tv_profile, R.id.ah_tv_projection, R.id.ah_tv_online};

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_home;
    }

    @Override
    protected void initParams(Bundle paramsBundle) {
        super.initParams(paramsBundle);
        // The literal goes first, so a missing isLogin (null) just fails the test.
        if (paramsBundle != null && "1".equals(paramsBundle.getString("isLogin"))) {
            String loginData = paramsBundle.getString("loginData");
            LoginItem.ResultBean userInfo = new Gson().fromJson(loginData, LoginItem.ResultBean.class);
            // When loginData is absent, fromJson yields null. In that case, or with an empty
            // token, the token already held is kept and still written back.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                token = userInfo.getToken();
            }
            // commit writes synchronously, so the values are stored before this method returns;
            // isUserLogin becomes true even when no new token came.
            dataSPF.edit()
                    .putString("token", token)
                    .putBoolean("isUserLogin", true)
                    .commit();
        }
    }

    @Override
    protected void addListener() {
        super.addListener();
        for (int id : ENTRY_IDS) {
            // Each id must exist in acty_home, else findViewById returns null and this line
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ah_tv_battle:
                skipToOtherAcitivity(BluetoothDialogActy.class, Collections.singletonMap("gameType", "1"));
                break;
            case R.id.ah_tv_forum:
                skipToOtherAcitivity(ForumActy.class);
                break;
            case R.id.ah_tv_projection:
                skipToOtherAcitivity(ProjectionDialogActy.class);
                break;
            case R.id.ah_tv_setting:
                // Setting and help open the same screen; only the fromType value, turned into a
                // string, tells them apart.
                skipToOtherAcitivity(SettingActy.class, Collections.singletonMap("fromType", String.valueOf(SettingActy.FROM_TYPE_SETTING)));
                break;
            case R.id.ah_tv_help:
                skipToOtherAcitivity(SettingActy.class, Collections.singletonMap("fromType", String.valueOf(SettingActy.FROM_TYPE_HELP)));
                break;
            case R.id.ah_tv_profile:
                skipToOtherAcitivity(ProfileCenterActy.class);
                break;
            case R.id.ah_tv_online:
                skipToOtherAcitivity(ChooseOnlineActivity.class);
                break;
        }
    }
}
