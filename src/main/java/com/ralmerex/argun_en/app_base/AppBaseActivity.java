/*
 * Fills BaseActivity's abstract hooks with defaults: no layout, no handling of extras or
 * broadcasts, and an HttpUtils built on the screen's context.
 */
package com.ralmerex.argun_en.app_base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralmerex.argun_en.app_utils.net_request.HttpUtils;

/**
 * The app's screens: every step of BaseActivity with an empty default, so a screen overrides only what it needs.
 */
public class AppBaseActivity extends BaseActivity {

    @Override
    protected int initialLayoutId() {
        // Returning 0 makes BaseActivity skip setContentView and the ButterKnife bind, so a
        // subclass that sets no layout here still starts.
        return 0;
    }

    @Override
    protected void initBaseData() {
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initHttpUtils(Context mContext) {
        // Runs from BaseActivity.onCreate before initParams and the other hooks, so httpUtils is
        // ready when they run.
        httpUtils = new HttpUtils(mContext, "");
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

    @Override
    public void onClick(View v) {
    }
}
