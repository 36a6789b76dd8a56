/*
 * Binds the device name text and the selectable row of a BlueToothViewHolder from its item view,
 * and clears both in unbind. A second call to unbind throws, because target is already null.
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

public class BTAdapter$BlueToothViewHolder_ViewBinding implements Unbinder {
  private BTAdapter.BlueToothViewHolder target;

  @UiThread
  public BTAdapter$BlueToothViewHolder_ViewBinding(BTAdapter.BlueToothViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or holds a view of another type.
    target.bluetoothNameTV = Utils.findRequiredViewAsType(source, R.id.aabtdbt_tv_bluetooth, "field 'bluetoothNameTV'", TextView.class);
    target.selectLL = Utils.findRequiredViewAsType(source, R.id.aabtdbt_ll_select, "field 'selectLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BTAdapter.BlueToothViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bluetoothNameTV = null;
    target.selectLL = null;
  }
}
