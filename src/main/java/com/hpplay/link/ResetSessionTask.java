/*
 * Re-initializes EventReporter with the shared control's context and always returns null, so
 * callers receive no success flag. Nothing is sent to the device.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;

class ResetSessionTask extends ResultTask
{
	final LinkConnectControl control;
	
	ResetSessionTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
	}
	
	@Override
	public Object computeResult() {
		EventReporter.init(this.control.context);
		return null;
	}
}
