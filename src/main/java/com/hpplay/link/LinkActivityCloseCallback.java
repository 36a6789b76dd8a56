/*
 * Closes HpplayLinkActivity on request. It skips finish when the activity is already finishing and
 * only prints any exception finish throws.
 */
package com.hpplay.link;

class LinkActivityCloseCallback implements HpplayLinkActivity.CloseCallback {
    final HpplayLinkActivity activity;

    LinkActivityCloseCallback(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }

    @Override
    public void finishSafely() {
        try {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
