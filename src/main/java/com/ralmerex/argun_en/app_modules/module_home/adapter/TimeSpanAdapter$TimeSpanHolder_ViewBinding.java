/*
 * Looks up the three views of a time-span row by id and stores them in the holder's fields; unbind
 * clears those fields again. Each lookup is required, so a row layout lacking any of these ids
 * fails when the holder is created.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class TimeSpanAdapter$TimeSpanHolder_ViewBinding implements Unbinder {
  private TimeSpanAdapter.TimeSpanHolder target;

  @UiThread
  public TimeSpanAdapter$TimeSpanHolder_ViewBinding(TimeSpanAdapter.TimeSpanHolder target,
      View source) {
    this.target = target;

    target.selectIV = Utils.findRequiredViewAsType(source, R.id.aargfmts_iv_select, "field 'selectIV'", ImageView.class);
    target.timespanTV = Utils.findRequiredViewAsType(source, R.id.aargfmts_tv_timespan, "field 'timespanTV'", TextView.class);
    target.selectLL = Utils.findRequiredViewAsType(source, R.id.aargfmts_ll_select, "field 'selectLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSpanAdapter.TimeSpanHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectIV = null;
    target.timespanTV = null;
    target.selectLL = null;
  }
}
