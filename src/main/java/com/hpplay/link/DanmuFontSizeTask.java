/*
 * Stores a danmu font size on the shared LinkConnectControl without contacting the device. It
 * returns false when no device info is set or the size is below 1.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;

class DanmuFontSizeTask extends ResultTask
{
	final LinkConnectControl control;
	final int fontSize;
	
	DanmuFontSizeTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final int fontSize)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.fontSize = fontSize;
	}
	
	@Override
	public Object computeResult() {
		Boolean value = false;
		if (this.control.deviceInfo == null) {
			return value;
		}
		// Zero and negative sizes are rejected and leave the previous control.fontSize unchanged.
		if (this.fontSize < 1) {
			return value;
		}
		this.control.fontSize = this.fontSize;
		EventReporter.report("弹幕文字大小设置", null);
		value = true;
		return value;
	}
}
