/*
 * Binds BlueToothActy's annotated fields and click handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required view by id, keeps the back,
 * cancel and match views so their listeners can be cleared later, and routes their clicks to
 * onViewClicked(View); the source view itself gets a listener that calls the no-argument
 * onViewClicked. unbind may run only once: it nulls the target's fields and removes every listener
 * set here.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class BlueToothActy_ViewBinding implements Unbinder {
  private BlueToothActy target;

  private View view2131689636;

  private View view2131689650;

  private View view2131689651;

  private View viewSource;

  @UiThread
  public BlueToothActy_ViewBinding(BlueToothActy target) {
    // Uses the activity's decor view as the root, so lookups search the whole window and that root
    // is the view whose clicks finish the screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueToothActy_ViewBinding(final BlueToothActy target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout that
    // drops a bound view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.abt_tv_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.abt_tv_back, "field 'backTV'", TextView.class);
    view2131689636 = view;
    // ButterKnife's debouncing listener drops further clicks on any such listener until the next
    // frame after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bluetoothRCV = Utils.findRequiredViewAsType(source, R.id.abt_rcv_bluetooth, "field 'bluetoothRCV'", RecyclerView.class);
    target.abtRlTitlebar = Utils.findRequiredViewAsType(source, R.id.abt_rl_titlebar, "field 'abtRlTitlebar'", RelativeLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.abt_tv_title, "field 'titleTV'", TextView.class);
    target.batteryRL = Utils.findRequiredViewAsType(source, R.id.abt_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.abt_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.abt_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.showContainerLL = Utils.findRequiredViewAsType(source, R.id.abt_ll_show_container, "field 'showContainerLL'", LinearLayout.class);
    target.deviceNameET = Utils.findRequiredViewAsType(source, R.id.abt_et_device_name, "field 'deviceNameET'", EditText.class);
    target.deviceNumTV = Utils.findRequiredViewAsType(source, R.id.abt_tv_device_num, "field 'deviceNumTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.abt_tv_cancel, "field 'cancelTV' and method 'onViewClicked'");
    target.cancelTV = Utils.castView(view, R.id.abt_tv_cancel, "field 'cancelTV'", TextView.class);
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.abt_tv_match, "field 'matchTV' and method 'onViewClicked'");
    target.matchTV = Utils.castView(view, R.id.abt_tv_match, "field 'matchTV'", TextView.class);
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addContainerLL = Utils.findRequiredViewAsType(source, R.id.abt_ll_add_container, "field 'addContainerLL'", LinearLayout.class);
    viewSource = source;
    // Clicks on the root arrive here only when no child view consumes them.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueToothActy target = this.target;
    // A second unbind throws instead of touching the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTV = null;
    target.bluetoothRCV = null;
    target.abtRlTitlebar = null;
    target.titleTV = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.showContainerLL = null;
    target.deviceNameET = null;
    target.deviceNumTV = null;
    target.cancelTV = null;
    target.matchTV = null;
    target.addContainerLL = null;

    // Removing the listeners stops the views from holding the activity through these anonymous
    // classes.
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689651.setOnClickListener(null);
    view2131689651 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
