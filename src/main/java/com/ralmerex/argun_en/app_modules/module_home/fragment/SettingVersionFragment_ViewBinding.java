/*
 * Fills SettingVersionFragment's two text view fields from its layout and clears them again on
 * unbind.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class SettingVersionFragment_ViewBinding implements Unbinder {
  private SettingVersionFragment target;

  @UiThread
  public SettingVersionFragment_ViewBinding(SettingVersionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or if the view is not a TextView.
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.textView, "field 'describe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingVersionFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionCode = null;
    target.describe = null;
  }
}
