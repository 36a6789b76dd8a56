/*
 * Binds a ProjectionDeviceHolder's device-name text and selectable container to views in a row by
 * id, and clears both in unbind. The constructor must receive a row containing both ids, and
 * unbind may be called only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ProjectionDeviceAdapter$ProjectionDeviceHolder_ViewBinding implements Unbinder {
  private ProjectionDeviceAdapter.ProjectionDeviceHolder target;

  /**
   * Each lookup throws if its id is missing or the view has a different class.
   */
  @UiThread
  public ProjectionDeviceAdapter$ProjectionDeviceHolder_ViewBinding(
      ProjectionDeviceAdapter.ProjectionDeviceHolder target, View source) {
    this.target = target;

    target.deviceNameTV = Utils.findRequiredViewAsType(source, R.id.aapd_tv_bluetooth, "field 'deviceNameTV'", TextView.class);
    target.selectLL = Utils.findRequiredViewAsType(source, R.id.aapd_ll_select, "field 'selectLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectionDeviceAdapter.ProjectionDeviceHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameTV = null;
    target.selectLL = null;
  }
}
