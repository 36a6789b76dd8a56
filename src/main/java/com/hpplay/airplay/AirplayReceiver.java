/*
 * Turns the controller's session broadcasts into AirplayController state. Reverse-ok releases the
 * waiting play method. Stopped, error and ended cancel the sender and pause polling, paused pauses
 * polling, and playing resumes it. Disconnect events are accepted but change nothing.
 */
package com.hpplay.airplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplayReceiver extends BroadcastReceiver {
    final AirplayController controller;

    AirplayReceiver(AirplayController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.hpplaysdk.happycast.airplayreverseok")) {
           controller.reverseOk = true;
        } else if (action.equals("com.hpplaysdk.happycast.airplaystopped")) {
            controller.stopSender();
        } else if (action.equals("com.hpplaysdk.happycast.airplayerror") || action.equals("com.hpplaysdk.happycast.airplayended")) {
            controller.stopSender();
        }

        else if (action.equals("com.hpplaysdk.happycast.disconnectdevice")) {
            // nothing to do on disconnect
        } else if (action.equals("com.hpplaysdk.happycast.airplayplaying")) {
           // Pending 222 messages are removed before one is sent, so only one self-rescheduling
           // poll loop runs; otherwise each playing event would add another loop.
           controller.paused = false;
            if ( controller.progressThread != null) {
                // A thread that has been quit is not alive, so nothing is posted for it.
                if ( controller.progressThread.isAlive()) {
                    while ( controller.handler.hasMessages(222)) {
                         controller.handler.removeMessages(222);
                    }
                     controller.handler.sendEmptyMessage(222);
                }
            } else {
                 controller.startProgressThread();
                if ( controller.handler != null) {
                    while ( controller.handler.hasMessages(222)) {
                         controller.handler.removeMessages(222);
                    }
                     controller.handler.sendEmptyMessage(222);
                }
            }
        } else if (action.equals("com.hpplaysdk.happycast.airplaypaused")) {
           controller.paused = true;
        }

    }
}
