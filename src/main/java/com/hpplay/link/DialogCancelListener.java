/*
 * Click handler for the dialog's cancel control: it logs, then dismisses the activity's popup
 * window when one is set.
 */
package com.hpplay.link;

import android.view.View;

import com.hpplay.util.CastLogger;

class DialogCancelListener implements View.OnClickListener {
    final HpplayLinkActivity activity;

    DialogCancelListener(final HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CastLogger.info("HpplayLinkActivity", "--OnClickListener----hpplay_dialog_bt_tx----------");
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
