/*
 * Stops mirroring from HpplayMirrorFragment. It shows the icon again, clears the selection, sets
 * CastDeviceCache.pushType to 1 and resets the adapter state to 2. Then it stops play and
 * disconnects the device.
 */
package com.hpplay.link;

import android.view.View;

import com.hpplay.util.CastDeviceCache;

class MirrorFragmentStopListener implements View.OnClickListener {
    final HpplayMirrorFragment fragment;

    MirrorFragmentStopListener(final HpplayMirrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.iconImageView.setSelected(true);
        fragment.iconImageView.setVisibility(View.VISIBLE);
        // -1 marks that no row is selected.
        fragment.selectedIndex = -1;
        CastDeviceCache.pushType = 1;
        if(fragment.adapter != null){
            fragment.adapter.setState(2);
        }
        HpplayLinkControl.getInstance().stopPlay(null, 0);
        HpplayLinkControl.getInstance().castDisconnectDevice();
    }
}
