package com.hpplay.callback;

/**
 * Result of a command, delivered on the main looper with the caller's view id.
 */
public interface ExecuteResultCallBack {
	/**
	 * result holds what a task computed, such as Boolean true or false.
	 */
	void onResultDate(Object result, int viewId);
}
