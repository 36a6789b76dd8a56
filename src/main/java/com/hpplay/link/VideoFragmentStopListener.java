/*
 * Stops video pushing from HpplayVideoFragment. It shows the stop view as selected, sets
 * CastDeviceCache.pushType to 2, clears the selection and resets the adapter state to 2. Then it
 * stops play and disconnects the device.
 */
package com.hpplay.link;

import android.view.View;

import com.hpplay.util.CastDeviceCache;

class VideoFragmentStopListener implements View.OnClickListener {
    final HpplayVideoFragment fragment;

    VideoFragmentStopListener(HpplayVideoFragment hpplayVideoFragment) {
        this.fragment = hpplayVideoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.stopView.setSelected(true);
        fragment.stopView.setVisibility(View.VISIBLE);
        CastDeviceCache.pushType = 2;
        fragment.selectedIndex = -1;
        if(fragment.adapter != null){
            fragment.adapter.setState(2);
        }
        HpplayLinkControl.getInstance().stopPlay(null, 0);
        HpplayLinkControl.getInstance().castDisconnectDevice();

    }
}
