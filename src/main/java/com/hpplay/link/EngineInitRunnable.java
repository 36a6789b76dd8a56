/*
 * Runs CastUtil.initEngine to start the casting engine, printing any exception instead of letting
 * it leave the thread.
 */
package com.hpplay.link;

import com.hpplay.util.CastUtil;

class EngineInitRunnable implements Runnable {
    final HpplayLinkControl control;

    EngineInitRunnable(HpplayLinkControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        try {
            CastUtil.initEngine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
