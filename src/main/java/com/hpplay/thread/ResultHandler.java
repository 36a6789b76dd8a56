/*
 * Passes each message's object and the owning task's viewId to the task's callback on this looper;
 * a null callback drops the result.
 */
package com.hpplay.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
	final ResultTask owner;

	ResultHandler(ResultTask task, Looper looper) {
		super(looper);
		this.owner = task;
	}

	@Override
	public void handleMessage(Message msg) {

		if (owner.callback != null) {
			owner.callback.onResultDate(msg.obj, owner.viewId);
		}

	}
}
