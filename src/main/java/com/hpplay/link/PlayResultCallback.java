/*
 * Receives the result of a media play that LinkActivityHandler's message 7 started without a start
 * position.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;

class PlayResultCallback implements ExecuteResultCallBack {
    final LinkActivityHandler parent;

    PlayResultCallback(LinkActivityHandler linkActivityHandler) {
        this.parent = linkActivityHandler;
    }

    @Override
    public void onResultDate(Object obj, int index) {
        // obj must be a Boolean. True sets the video panel status to 1 and false sets it to 0, and
        // playCallback receives the same value.
        boolean ret = ((Boolean) obj).booleanValue();
        if(parent.activity.videoPanel != null){
            parent.activity.videoPanel.setStatus(ret?1:0);
        }
        // An exception from playCallback is printed and swallowed, so the panel update already
        // made stands.
        try {
            if (parent.activity.playCallback != null) {
                parent.activity.playCallback.onIsPlaySuccess(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
