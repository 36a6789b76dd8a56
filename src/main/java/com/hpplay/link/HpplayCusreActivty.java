package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;

import com.happly.link.R;

/**
 * The casting library's note screen, closed by either of its two buttons.
 */
public class HpplayCusreActivty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpplay_cusre_layout);
		// Each button gets its own listener class holding this activity.
		findViewById(R.id.hpplay_cusre_close).setOnClickListener(new CusreActivityCloseListener(this));
		findViewById(R.id.hpplay_cusre_exit).setOnClickListener(new CusreActivityExitListener(this));
	}
}
