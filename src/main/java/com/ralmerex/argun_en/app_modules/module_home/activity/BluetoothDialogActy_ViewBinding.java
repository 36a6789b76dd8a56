/*
 * Looks up the cancel layout, loading image and device list by id in the activity's view tree and
 * stores them in its fields. It also sends clicks on the cancel view to onViewClicked. unbind
 * clears those fields and detaches the click listener, and it may be called only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class BluetoothDialogActy_ViewBinding implements Unbinder {
  private BluetoothDialogActy target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View view2131689652;

  @UiThread
  public BluetoothDialogActy_ViewBinding(BluetoothDialogActy target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothDialogActy_ViewBinding(final BluetoothDialogActy target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.abtd_ll_cancel, "field 'cancelLL' and method 'onViewClicked'");
    target.cancelLL = Utils.castView(view, R.id.abtd_ll_cancel, "field 'cancelLL'", LinearLayout.class);
    view2131689652 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.loadingIV = Utils.findRequiredViewAsType(source, R.id.abtd_iv_loading, "field 'loadingIV'", ImageView.class);
    target.bluetoothRCV = Utils.findRequiredViewAsType(source, R.id.abtd_rcv_bluetooth, "field 'bluetoothRCV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothDialogActy target = this.target;
    // A second unbind, after target was cleared, throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelLL = null;
    target.loadingIV = null;
    target.bluetoothRCV = null;

    view2131689652.setOnClickListener(null);
    view2131689652 = null;
  }
}
