/*
 * Records a danmu transparency on the shared LinkConnectControl without sending anything to the
 * device. It returns false while no device info is set; otherwise it stores the clamped value,
 * reports the event and returns true.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;

class DanmuAlphaTask extends ResultTask
{
	final LinkConnectControl control;
	final int alpha;
	
	DanmuAlphaTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final int alpha)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.alpha = alpha;
	}
	
	@Override
	public Object computeResult() {
		Boolean value = false;
		if (this.control.deviceInfo == null) {
			return value;
		}
		// The field is written before clamping, so an input of 300 briefly sits there as 300 and
		// then becomes 255.
		this.control.alpha = this.alpha;
		// keep the alpha within 0..255
		if (this.control.alpha > 255) {
			this.control.alpha = 255;
		}
		if (this.control.alpha < 0) {
			this.control.alpha = 0;
		}
		EventReporter.report("弹幕透明度设置", null);
		value = true;
		return value;
	}
}
