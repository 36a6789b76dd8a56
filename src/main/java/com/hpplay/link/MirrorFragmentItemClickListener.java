/*
 * Handles a tap in HpplayMirrorFragment's device list. The first row is ignored, and any other row
 * selects deviceList[position - 1], hides the fragment's icon and marks the row in the adapter.
 * The device is then reported to the static deviceCallBack with index 0. A tap on the device
 * already being mirrored is dropped.
 */
package com.hpplay.link;

import android.view.View;
import android.widget.AdapterView;

import com.hpplay.util.CastLogger;

class MirrorFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HpplayMirrorFragment fragment;

    MirrorFragmentItemClickListener(final HpplayMirrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Example: position 3 gives selectedIndex 2 and reports deviceList.get(2); position 0
            // changes nothing.
            if(position >0){
                fragment.selectedIndex = position -1;
                // Already mirroring to the chosen device: nothing to do
                if((HpplayLinkControl.getInstance().getMirrorState()) &&
                        fragment.deviceList.get(fragment.selectedIndex).getDeviceIp().equals(
                                HpplayLinkControl.getInstance().getCastDeviceInfo().getDeviceIp())){
                    return;
                }
                fragment.iconImageView.setVisibility(View.GONE);
                CastLogger.info("HpplayMirrorFragment", fragment.deviceList.size() + "---setOnItemClickListener---"
                        + (HpplayMirrorFragment.deviceCallBack == null));
                // adapter and deviceCallBack are used without null checks; a null
                // here is caught below and the click is dropped.
                fragment.adapter.selectDevice(fragment.selectedIndex) ;
                // Index 0 is the value DeviceSelectCallback maps to ONLY_MIRROR.
                HpplayMirrorFragment.deviceCallBack.onHpplayDevice(
                        fragment.deviceList.get(position - 1),0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
