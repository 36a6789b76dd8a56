package evvirel.commons.telephony;

import android.os.Build;

/**
 * Facts about the device and its system.
 */
public final class TelephonyMgr {

	private TelephonyMgr() {
	}

	/**
	 * The SDK level of the system the app runs on.
	 */
	public static int getSDKVersion() {
		// Compare this with Build.VERSION_CODES before calling newer APIs.
		return Build.VERSION.SDK_INT;
	}
}
