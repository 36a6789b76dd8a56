/*
 * Clears the activity's popup window and popup view when the popup is dismissed, so later code
 * such as message -6 finds no popup to close.
 */
package com.hpplay.link;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HpplayLinkActivity activity;

    PopupDismissListener(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow = null;
        activity.popupView = null;
    }
}
