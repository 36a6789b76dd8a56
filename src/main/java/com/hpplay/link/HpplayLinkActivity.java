package com.hpplay.link;

import android.app.Activity;

/**
 * The casting library's own device picker.
 */
public class HpplayLinkActivity extends Activity {
	static HpplayLinkActivity instance;

	void dismiss() {
		finish();
	}
}
