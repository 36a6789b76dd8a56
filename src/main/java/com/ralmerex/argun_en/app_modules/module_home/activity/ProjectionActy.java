package com.ralmerex.argun_en.app_modules.module_home.activity;

import com.ralmerex.argun_en.app_base.AppBaseActivity;

/**
 * 投屏
 */

public class ProjectionActy extends AppBaseActivity {

}
