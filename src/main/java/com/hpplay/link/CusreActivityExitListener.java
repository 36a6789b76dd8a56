/*
 * Click handler that finishes HpplayCusreActivty, acting just as CusreActivityCloseListener does.
 */
package com.hpplay.link;

import android.view.View;

class CusreActivityExitListener implements View.OnClickListener {
    final HpplayCusreActivty activity;

    CusreActivityExitListener(final HpplayCusreActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
