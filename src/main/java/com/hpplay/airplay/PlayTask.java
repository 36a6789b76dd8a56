/*
 * Replays the request recorded in the controller's action and url by calling the method that
 * matches the action code. Because authorization is now set, the replay takes the direct-send
 * branch.
 */
package com.hpplay.airplay;

class PlayTask implements Runnable {
    final AuthCallback callback;

    PlayTask(AuthCallback authCallback) {
        callback = authCallback;
    }

    @Override
    public void run() {
        // repeat the request that was answered with 401, now with authorization
        if (callback.controller.action == 0) {
            callback.controller.sendVideo(callback.controller.url);
        }

        else if (callback.controller.action == 1) {
            // startPosition still holds the offset given to playMusicAt, so the replay starts at
            // the same point.
            callback.controller.playMusicAt(callback.controller.url, null, callback.controller.startPosition);
        } else if (callback.controller.action == 2) {
            callback.controller.playMusic(callback.controller.url, null);
        } else if (callback.controller.action == 3) {
            callback.controller.sendPhoto(callback.controller.url);
        } else if (callback.controller.action == 4) {
            callback.controller.showPhotoFromUrl(callback.controller.url);

        } else if (callback.controller.action == 5) {
            callback.controller.playVideo(callback.controller.url);
        }
    }
}
