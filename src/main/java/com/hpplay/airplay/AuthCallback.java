/*
 * Stores the encoded screen code as the controller's authorization, then replays the pending
 * request on a new thread, since the play methods block on socket I/O and sleeps.
 */
package com.hpplay.airplay;

import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.util.CastUtil;

class AuthCallback implements AuthorizationCodeCallBack {
    final AirplayController controller;

    AuthCallback(AirplayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAuthorizationCode (String code) {
        controller.authorization = CastUtil.encodeAuthorization(code);
        new Thread(new PlayTask(this)).start();
    }
}
