/*
 * Retries a music play after the device issues an authorization code: the formatted code is stored
 * on the connection control and sent again with the task's saved URL, position and retry callback.
 */
package com.hpplay.link;

import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.util.CastUtil;

class MusicAuthCallback implements AuthorizationCodeCallBack {
    final MusicPlayTask task;

    MusicAuthCallback(MusicPlayTask task) {
        this.task = task;
    }

    @Override
    public void onAuthorizationCode(String code) {
        task.connectControl.authorization = CastUtil.formatAuthorization(code);
        task.connectControl.playMusicAuthorized(task.retryCallback,
                task.retryViewId, task.musicUrl, task.startPosition,
                task.connectControl.authorization);
    }
}
