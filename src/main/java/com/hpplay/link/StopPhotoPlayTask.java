/*
 * Uses the same lazy controller setup as the other photo tasks: with no controller and no device
 * it returns false, otherwise it builds one if needed. The flag is cleared before stopPlayback
 * runs, so it stays cleared even when stopping fails.
 */
package com.hpplay.link;

import com.hpplay.airplay.AirplayController;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;

/**
 * Stops the shown photo (stopPlayback) and clears the image flag.
 */
class StopPhotoPlayTask extends ResultTask {
    final HpplayLinkControl control;

    StopPhotoPlayTask(HpplayLinkControl control, ExecuteResultCallBack callback, int viewId) {
        super(callback, viewId);
        this.control = control;
    }

    @Override
    public Object computeResult() {
        boolean result = false;
        if (control.mPhotoCast == null) {
            if (control.mCastDeviceInfo == null) {
                return false;
            }
            control.mPhotoCast = new AirplayController(control.mCastDeviceInfo);
        }
        control.isStartImage = false;
        result = control.mPhotoCast.stopPlayback();
        return result;
    }
}
