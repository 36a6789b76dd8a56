/*
 * Shows a screen with a back button and two image buttons. The back button closes it, and each
 * image passes a URL from string resources and a package name to HomeController.launchapp. The
 * package name is a fixed literal for the first image and a string resource for the second. Every
 * other BaseActivity hook is left empty, so initBaseData, which creates the controller, is the
 * only setup.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.BaseActivity;
import com.ralmerex.argun_en.app_modules.HomeController;

public class ChooseOnlineActivity extends BaseActivity {

    @BindView(R.id.acti_choose_online_back)
    ImageView back;
    @BindView(R.id.acti_choose_online_1)
    ImageView online1;
    @BindView(R.id.acti_choose_online_2)
    ImageView online2;

    private Context mContext;
    private HomeController mController;

    @Override
    protected int initialLayoutId() {
        return R.layout.activity_choose_online;
    }

    @Override
    protected void initBaseData() {
        // mContext is the activity itself, so the this and mContext arguments in onClick refer to
        // the same object.
        mContext = this;
        mController = new HomeController();
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initHttpUtils(Context mContext) {

    }

    @Override
    protected void initParams(Bundle paramsBundle) {

    }

    @Override
    protected void initLoadingDialog() {

    }

    @Override
    protected void releaseResource() {

    }

    @Override
    protected void onGlaobalReceive(Intent intent) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * One handler serves all three bound ids and picks the action by the clicked view's id; clicks
     * on any other view do nothing.
     */
    @OnClick({R.id.acti_choose_online_back, R.id.acti_choose_online_1, R.id.acti_choose_online_2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acti_choose_online_back:
                finish();
                break;
            case R.id.acti_choose_online_1:
                mController.launchapp(this, getStr(R.string.ff_load_url), "com.mgdd.hlqx.ar");
                break;
            case R.id.acti_choose_online_2:
                mController.launchapp(mContext, getStr(R.string.kb_load_url), getStr(R.string.kb_package));
                break;
        }
    }
}
