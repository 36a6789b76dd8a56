/*
 * Receives the result of a media play that LinkActivityHandler's message 7 started at a positive
 * startPosition, and handles it as PlayResultCallback does.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;

class PlayWithDurationResultCallback implements ExecuteResultCallBack {
    final LinkActivityHandler parent;

    PlayWithDurationResultCallback(LinkActivityHandler linkActivityHandler) {
        this.parent = linkActivityHandler;
    }

    @Override
    public void onResultDate(Object obj, int index) {
        // obj must be a Boolean. True shows status 1 on the video panel and false shows 0, before
        // playCallback receives the same outcome.
        boolean playSuccess = ((Boolean) obj).booleanValue();
        if(parent.activity.videoPanel != null){
            parent.activity.videoPanel.setStatus(playSuccess?1:0);
        }
        try {
            if (parent.activity.playCallback != null) {
                parent.activity.playCallback.onIsPlaySuccess(playSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
