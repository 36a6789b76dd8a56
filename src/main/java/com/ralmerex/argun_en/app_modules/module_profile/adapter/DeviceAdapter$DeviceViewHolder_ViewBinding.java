/*
 * Binds the seven views of a device tile into a DeviceAdapter.DeviceViewHolder. These are the
 * name, bind time, cover image, and unbind and edit actions inside the device layout, plus the
 * separate layout shown for adding a device. ButterKnife.bind in the holder's constructor creates
 * this binder, and unbind nulls every field so the holder drops its view references.
 */
package com.ralmerex.argun_en.app_modules.module_profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class DeviceAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceAdapter$DeviceViewHolder_ViewBinding(DeviceAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the tile layout lacks the id or the view is of another type, naming
    // the field in the message, so the layout must contain all seven ids.
    target.deviceNameTV = Utils.findRequiredViewAsType(source, R.id.aapcfmd_tv_device_name, "field 'deviceNameTV'", TextView.class);
    target.deviceBindTimeTV = Utils.findRequiredViewAsType(source, R.id.aapcfmd_tv_device_bind_time, "field 'deviceBindTimeTV'", TextView.class);
    target.deviceCoverIV = Utils.findRequiredViewAsType(source, R.id.aapcfmd_iv_device_cover, "field 'deviceCoverIV'", ImageView.class);
    target.unbindDeviceTV = Utils.findRequiredViewAsType(source, R.id.aapcfmd_tv_unbind_device, "field 'unbindDeviceTV'", TextView.class);
    target.editDeviceTV = Utils.findRequiredViewAsType(source, R.id.aapcfmd_tv_edit_device, "field 'editDeviceTV'", TextView.class);
    target.deviceExistLL = Utils.findRequiredViewAsType(source, R.id.aapcfmd_ll_device_exist, "field 'deviceExistLL'", LinearLayout.class);
    target.deviceNotExistLL = Utils.findRequiredViewAsType(source, R.id.aapcfmd_ll_device_not_exist, "field 'deviceNotExistLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DeviceViewHolder target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameTV = null;
    target.deviceBindTimeTV = null;
    target.deviceCoverIV = null;
    target.unbindDeviceTV = null;
    target.editDeviceTV = null;
    target.deviceExistLL = null;
    target.deviceNotExistLL = null;
  }
}
