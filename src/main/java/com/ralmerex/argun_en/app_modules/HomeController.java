package com.ralmerex.argun_en.app_modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Description : 首页的控制器: opens a partner app.
 */

public class HomeController {

    /**
     * Launches the app of packageName when it is installed, otherwise opens its download page url in the browser.
     */
    public void launchapp(Context context, String url, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        context.startActivity(intent);
    }
}
