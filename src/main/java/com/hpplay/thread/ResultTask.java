package com.hpplay.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hpplay.callback.ExecuteResultCallBack;

/**
 * Constructing a task submits it from the main looper, so a subclass's constructor has finished
 * assigning its fields before computeResult runs.
 */
public abstract class ResultTask implements Runnable {


	private Handler mHandler;
	int viewId;
	ExecuteResultCallBack callback;

	public ResultTask(ExecuteResultCallBack callback, int viewId) {
		this.viewId = viewId;
		this.callback = callback;
		initHandler();
	}

	// The result is computed on the pool and delivered on the main looper.
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The handler is bound to the main looper, so the callback always runs on the UI thread
		// whatever thread built the task.
		mHandler = new ResultHandler(this, Looper.getMainLooper());

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ThreadPoolManager.execute(ResultTask.this);
			}
		});
	}

	@Override
	public void run() {
		// The computed result, null included, is sent as the message object; the view id
		// travels with the task, not the message.
		Message msg = new Message();
		msg.obj = computeResult();
		mHandler.sendMessage(msg);
	}

	public abstract Object computeResult();

}
