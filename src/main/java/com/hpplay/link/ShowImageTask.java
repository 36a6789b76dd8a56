/*
 * Shows a photo from a URL on the current device. An empty URL or no device returns false.
 * Otherwise a photo controller is made if none exists, and screen mirroring is stopped first when
 * it is on. The image flag is set so a later quit also stops the photo, and the controller's
 * result is returned.
 */
package com.hpplay.link;

import android.text.TextUtils;

import com.hpplay.airplay.AirplayController;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;

class ShowImageTask extends ResultTask {
    final HpplayLinkControl control;
    final String imageUrl;

    ShowImageTask(HpplayLinkControl control, ExecuteResultCallBack callback, int viewId,
                         String imageUrl) {
        super(callback, viewId);
        this.control = control;
        this.imageUrl = imageUrl;
    }

    @Override
    public Object computeResult() {
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        boolean result = false;
        if (control.mPhotoCast == null) {
            if (control.mCastDeviceInfo == null) {
                return false;
            }
            control.mPhotoCast = new AirplayController(control.mCastDeviceInfo);
        }
        if (control.getMirrorState()) {
            control.castStopMirror();
        }
        control.isStartImage = true;
        result = control.mPhotoCast.showPhotoFromUrl(imageUrl);
        return result;
    }
}
