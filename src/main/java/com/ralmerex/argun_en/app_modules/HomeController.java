package com.ralmerex.argun_en.app_modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Description : 首页控制, starts a partner app: the installed package, else its download page in the browser.
 */
public class HomeController {

    public void launchapp(Context ctx, String url, String packageName) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is not installed, so the url is opened instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // NEW_TASK lets ctx be any context, not only an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
