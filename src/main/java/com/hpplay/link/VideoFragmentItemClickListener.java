/*
 * Handles a tap in HpplayVideoFragment's device list. Any row after the first selects
 * devices[position - 1], hides the stop view and marks the row in the adapter. The device is then
 * reported to the static deviceSelectListener with index 1.
 */
package com.hpplay.link;

import android.view.View;
import android.widget.AdapterView;

import com.hpplay.util.CastLogger;

class VideoFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HpplayVideoFragment fragment;

    VideoFragmentItemClickListener(final HpplayVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position 0 is skipped. Example: position 2 sets selectedIndex to 1 and sends
            // devices.get(1).
            if(position >0){
                fragment.selectedIndex = position -1;
                fragment.stopView.setVisibility(View.GONE);
                CastLogger.info("HpplayVideoFragment", fragment.devices.size() + "---setOnItemClickListener---"
                        + (HpplayVideoFragment.deviceSelectListener == null));
                fragment.adapter.selectDevice(fragment.selectedIndex) ;
                // Index 1 is the value DeviceSelectCallback maps to ONLY_PUSH_VIDEO; unlike the
                // mirror list, no check is made for the device already in use.
                HpplayVideoFragment.deviceSelectListener.onHpplayDevice(
                        fragment.devices.get(position - 1),1);

            }
        } catch (Exception e) {
            // A null adapter or listener, or an index out of range, ends here and the click is
            // dropped.
            e.printStackTrace();
        }
    }
}
