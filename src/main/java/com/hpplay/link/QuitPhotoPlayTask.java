/*
 * Ends photo casting. It makes sure a photo controller exists for the current device and stops a
 * shown photo first if one is flagged. It then clears the flag, releases the controller and drops
 * it, so the next photo task builds a new one. It returns the release result, or false when there
 * is no device.
 */
package com.hpplay.link;

import com.hpplay.airplay.AirplayController;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;

class QuitPhotoPlayTask extends ResultTask {
    final HpplayLinkControl control;

    QuitPhotoPlayTask(HpplayLinkControl control, ExecuteResultCallBack callback, int viewId) {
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
        if (control.isStartImage) {
            control.stopPhotoPlay(null, 0);
        }
        control.isStartImage = false;
        result = control.mPhotoCast.release();
        control.mPhotoCast = null;
        return result;
    }
}
