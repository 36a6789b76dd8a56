/*
 * Binds views for DeviceFragment: the constructor looks up the RecyclerView by its id and stores
 * it in deviceRCV, and unbind sets that field back to null.
 */
package com.ralmerex.argun_en.app_modules.module_profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.deviceRCV = Utils.findRequiredViewAsType(source, R.id.apcfmd_rcv_device, "field 'deviceRCV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second call to unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceRCV = null;
  }
}
