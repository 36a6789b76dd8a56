/*
 * Wires the profile-center views into a ProfileCenterActy. The constructor looks up each required
 * view under the source view and stores it in the activity's fields. It also attaches debounced
 * click listeners to the back, profile, device and logout views, and all four call the activity's
 * single onViewClicked. Those four clickable views are also kept in this object's own fields so
 * that unbind can later detach their listeners. unbind runs once, after construction; it nulls the
 * activity's view fields and this object's references, and a second call throws.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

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

public class ProfileCenterActy_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private ProfileCenterActy target;

  /**
   * Back view, held only so unbind can remove its listener; the next three View fields do the same
   * for the profile, device and logout views.
   */
  private View view2131689753;

  private View view2131689760;

  private View view2131689761;

  private View view2131689762;

  @UiThread
  public ProfileCenterActy_ViewBinding(ProfileCenterActy target) {
    // Searches from the window's decor view, so setContentView must already have run and every
    // bound id must be somewhere in that hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileCenterActy_ViewBinding(final ProfileCenterActy target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw IllegalStateException naming the quoted field if the id is
    // absent, or, for the AsType and castView forms, if the view has another class. A layout
    // change therefore fails here at bind time instead of as a later NullPointerException.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.apc_ll_rootview, "field 'rootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apc_tv_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.apc_tv_back, "field 'backTV'", TextView.class);
    view2131689753 = view;
    // The debounced listener ignores taps that arrive before the previous click's re-enable has
    // been posted back to the main thread, so a double tap calls onViewClicked once. The handler
    // receives the clicked view and must switch on its id, because all four views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wifiLL = Utils.findRequiredViewAsType(source, R.id.apc_ll_wifi, "field 'wifiLL'", LinearLayout.class);
    target.batteryRL = Utils.findRequiredViewAsType(source, R.id.apc_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.apc_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.apc_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.goldCoinTV = Utils.findRequiredViewAsType(source, R.id.apc_tv_gold_coin, "field 'goldCoinTV'", TextView.class);
    target.diamondTV = Utils.findRequiredViewAsType(source, R.id.apc_tv_diamond, "field 'diamondTV'", TextView.class);
    target.titlebarRL = Utils.findRequiredViewAsType(source, R.id.apc_rl_titlebar, "field 'titlebarRL'", RelativeLayout.class);
    // Same find, cast, store and listen sequence as the back view, repeated for profile, device
    // and logout; rootView, wifiLL, the battery views, the coin and diamond texts, titlebarRL and
    // contentLL are bound without listeners.
    view = Utils.findRequiredView(source, R.id.apc_tv_profile, "field 'profileTV' and method 'onViewClicked'");
    target.profileTV = Utils.castView(view, R.id.apc_tv_profile, "field 'profileTV'", TextView.class);
    view2131689760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apc_tv_device, "field 'deviceTV' and method 'onViewClicked'");
    target.deviceTV = Utils.castView(view, R.id.apc_tv_device, "field 'deviceTV'", TextView.class);
    view2131689761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.apc_ll_content, "field 'contentLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apc_tv_logout, "field 'logoutTV' and method 'onViewClicked'");
    target.logoutTV = Utils.castView(view, R.id.apc_tv_logout, "field 'logoutTV'", TextView.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCenterActy target = this.target;
    // A second call finds target already null and throws, rather than touching fields that were
    // cleared before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.backTV = null;
    target.wifiLL = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.goldCoinTV = null;
    target.diamondTV = null;
    target.titlebarRL = null;
    target.profileTV = null;
    target.deviceTV = null;
    target.contentLL = null;
    target.logoutTV = null;

    // Each anonymous listener captures the activity through target, so clearing the listeners
    // drops those references along with the activity's view fields.
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689760.setOnClickListener(null);
    view2131689760 = null;
    view2131689761.setOnClickListener(null);
    view2131689761 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
  }
}
