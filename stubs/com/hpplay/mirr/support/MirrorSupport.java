package com.hpplay.mirr.support;

import android.os.Build;

/**
 * Stand-in for the mirroring engine's capability check (the engine is native and not available):
 * screen capture needs API 21.
 */
public class MirrorSupport {
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 21;
	}
}
