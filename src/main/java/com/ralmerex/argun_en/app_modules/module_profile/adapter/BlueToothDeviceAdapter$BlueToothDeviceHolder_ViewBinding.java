/*
 * Wires the two views of a Bluetooth device row into a
 * BlueToothDeviceAdapter.BlueToothDeviceHolder and later clears them. ButterKnife.bind in the
 * holder's constructor creates this binder: the constructor fills the fields from the row view,
 * and unbind releases them.
 */
package com.ralmerex.argun_en.app_modules.module_profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class BlueToothDeviceAdapter$BlueToothDeviceHolder_ViewBinding implements Unbinder {
  private BlueToothDeviceAdapter.BlueToothDeviceHolder target;

  @UiThread
  public BlueToothDeviceAdapter$BlueToothDeviceHolder_ViewBinding(
      BlueToothDeviceAdapter.BlueToothDeviceHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks the id or the view has another type,
    // and the quoted field name goes into that error message.
    target.deviceNumTV = Utils.findRequiredViewAsType(source, R.id.aabt_tv_device_number, "field 'deviceNumTV'", TextView.class);
    target.detailLL = Utils.findRequiredViewAsType(source, R.id.aabt_ll_detail, "field 'detailLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueToothDeviceAdapter.BlueToothDeviceHolder target = this.target;
    // unbind may run only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNumTV = null;
    target.detailLL = null;
  }
}
