/*
 * Click handler that finishes HpplayCusreActivty, whichever view it is attached to.
 */
package com.hpplay.link;

import android.view.View;

class CusreActivityCloseListener implements View.OnClickListener {
    final HpplayCusreActivty activity;

    CusreActivityCloseListener(final HpplayCusreActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
