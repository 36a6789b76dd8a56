package com.hpplay.callback;

/**
 * What the library's picker window reports to the app.
 */
public interface HpplayWindowPlayCallBack {
	void onIsConnect(boolean connected);

	void onIsPlaySuccess(boolean success);

	/**
	 * Also called when the picker's close button dismisses it.
	 */
	void onHpplayWindowDismiss();
}
