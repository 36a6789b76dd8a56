/*
 * Connects RealGameActy's five annotated view fields to its layout and sends clicks on the back
 * label to onViewClicked. unbind clears the fields and detaches that listener.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class RealGameActy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private RealGameActy target;

  /**
   * Kept so unbind can remove the back label's click listener.
   */
  private View backTVView;

  @UiThread
  public RealGameActy_ViewBinding(RealGameActy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealGameActy_ViewBinding(final RealGameActy target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.arg_tv_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.arg_tv_back, "field 'backTV'", TextView.class);
    backTVView = view;
    // Rapid repeat taps are debounced, so a quick double tap runs onViewClicked once and pops only
    // one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.batteryRL = Utils.findRequiredViewAsType(source, R.id.arg_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.arg_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.arg_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.containerLL = Utils.findRequiredViewAsType(source, R.id.arg_ll_container, "field 'containerLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealGameActy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTV = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.containerLL = null;

    // Detaching the listener stops taps from reaching a released activity.
    backTVView.setOnClickListener(null);
    backTVView = null;
  }
}
