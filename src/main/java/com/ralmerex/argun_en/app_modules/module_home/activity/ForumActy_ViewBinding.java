/*
 * Binds ForumActy's annotated fields to views and wires its click handler, in the form ButterKnife
 * uses. The constructor looks up each required view in the source, assigns it to the activity, and
 * gives the back label, wifi area and battery area a debouncing listener that forwards to
 * onViewClicked. Those three views are kept so unbind can detach their listeners. unbind nulls
 * every field and may run only once.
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

public class ForumActy_ViewBinding implements Unbinder {
  private ForumActy target;

  private View backTVView;
  private View wifiLLView;
  private View batteryRLView;

  @UiThread
  public ForumActy_ViewBinding(ForumActy target) {
    // Uses the window's decor view as the source, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumActy_ViewBinding(final ForumActy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, and castView throws if
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.afor_tv_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.afor_tv_back, "field 'backTV'", TextView.class);
    backTVView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released on the main thread, so a fast double tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afor_ll_wifi, "field 'wifiLL' and method 'onViewClicked'");
    target.wifiLL = Utils.castView(view, R.id.afor_ll_wifi, "field 'wifiLL'", LinearLayout.class);
    wifiLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afor_rl_battery, "field 'batteryRL' and method 'onViewClicked'");
    target.batteryRL = Utils.castView(view, R.id.afor_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    batteryRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.afor_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.afor_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.goldCoinTV = Utils.findRequiredViewAsType(source, R.id.afor_tv_gold_coin, "field 'goldCoinTV'", TextView.class);
    target.diamondTV = Utils.findRequiredViewAsType(source, R.id.afor_tv_diamond, "field 'diamondTV'", TextView.class);
    target.titlebarRL = Utils.findRequiredViewAsType(source, R.id.afor_rl_titlebar, "field 'titlebarRL'", RelativeLayout.class);
    // The fragment container is cast to LinearLayout; a different container type in the layout
    // would make this throw.
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.afor_fl_container, "field 'contentLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumActy target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTV = null;
    target.wifiLL = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.goldCoinTV = null;
    target.diamondTV = null;
    target.titlebarRL = null;
    target.contentLL = null;

    // Listeners are removed through the kept views, because the activity's fields were already
    // nulled above.
    backTVView.setOnClickListener(null);
    backTVView = null;
    wifiLLView.setOnClickListener(null);
    wifiLLView = null;
    batteryRLView.setOnClickListener(null);
    batteryRLView = null;
  }
}
