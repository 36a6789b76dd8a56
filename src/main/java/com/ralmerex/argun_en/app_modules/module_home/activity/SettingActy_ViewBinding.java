/*
 * Wires the views of a SettingActy to its fields and click handler, and undoes that wiring again.
 * The constructor looks up each view by resource id under the given root and casts it into the
 * matching target field. For nine clickable views it also installs a debouncing listener that
 * forwards the click to target.onViewClicked. unbind then clears the target fields, detaches every
 * listener and drops the held views. The constructor must run before unbind, and unbind can
 * succeed only once, because a second call finds target null and throws.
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

public class SettingActy_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and nulled by unbind, so a null value marks a
   * binding that is already cleared.
   */
  private SettingActy target;

  /**
   * Each view that gets a click listener is kept in a field like this one only so that unbind can
   * remove the listener later; the target keeps its own typed reference.
   */
  private View backTVView;

  private View wifiContainerLLView;

  private View batteryRLView;

  private View onOffTVView;

  private View feedbackTVView;

  private View versionTVView;

  private View helpTVView;

  private View asTvQuitView;

  /**
   * The logout view has no field on the target; it is held here only so its listener can be
   * detached.
   */
  private View logoutView;

  @UiThread
  public SettingActy_ViewBinding(SettingActy target) {
    // The search root is the activity's whole window, so the content layout must already be set,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActy_ViewBinding(final SettingActy target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.as_tv_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.as_tv_back, "field 'backTV'", TextView.class);
    backTVView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances and
    // resets it after the current frame. A quick double tap, or taps on two of these views in the
    // same frame, therefore reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.as_ll_wifi, "field 'wifiContainerLL' and method 'onViewClicked'");
    target.wifiContainerLL = Utils.castView(view, R.id.as_ll_wifi, "field 'wifiContainerLL'", LinearLayout.class);
    wifiContainerLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.as_rl_battery, "field 'batteryRL' and method 'onViewClicked'");
    target.batteryRL = Utils.castView(view, R.id.as_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    batteryRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned and get no listener, so unbind needs no held reference to
    // clean them up.
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.as_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.as_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.goldCoinTV = Utils.findRequiredViewAsType(source, R.id.as_tv_gold_coin, "field 'goldCoinTV'", TextView.class);
    target.diamondTV = Utils.findRequiredViewAsType(source, R.id.as_tv_diamond, "field 'diamondTV'", TextView.class);
    target.asRlTitlebar = Utils.findRequiredViewAsType(source, R.id.as_rl_titlebar, "field 'asRlTitlebar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.as_tv_on_off, "field 'onOffTV' and method 'onViewClicked'");
    target.onOffTV = Utils.castView(view, R.id.as_tv_on_off, "field 'onOffTV'", TextView.class);
    onOffTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.as_tv_feedback, "field 'feedbackTV' and method 'onViewClicked'");
    target.feedbackTV = Utils.castView(view, R.id.as_tv_feedback, "field 'feedbackTV'", TextView.class);
    feedbackTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.as_tv_version, "field 'versionTV' and method 'onViewClicked'");
    target.versionTV = Utils.castView(view, R.id.as_tv_version, "field 'versionTV'", TextView.class);
    versionTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.as_tv_help, "field 'helpTV' and method 'onViewClicked'");
    target.helpTV = Utils.castView(view, R.id.as_tv_help, "field 'helpTV'", TextView.class);
    helpTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.functionContainerLL = Utils.findRequiredViewAsType(source, R.id.as_ll_function_container, "field 'functionContainerLL'", LinearLayout.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.as_ll_content, "field 'contentLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.as_tv_quit, "field 'asTvQuit' and method 'onViewClicked'");
    target.asTvQuit = Utils.castView(view, R.id.as_tv_quit, "field 'asTvQuit'", TextView.class);
    asTvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout view must exist in the layout, but it is bound only for clicks; no target field
    // is set for it.
    view = Utils.findRequiredView(source, R.id.apc_tv_logout, "method 'onViewClicked'");
    logoutView = view;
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
    SettingActy target = this.target;
    // Nulling target before anything else makes a repeated unbind throw here instead of clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references. Code that touches these
    // fields after unbind gets a NullPointerException.
    target.backTV = null;
    target.wifiContainerLL = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.goldCoinTV = null;
    target.diamondTV = null;
    target.asRlTitlebar = null;
    target.onOffTV = null;
    target.feedbackTV = null;
    target.versionTV = null;
    target.helpTV = null;
    target.functionContainerLL = null;
    target.contentLL = null;
    target.asTvQuit = null;

    // Each listener captures the target activity, so a listener left attached would keep the
    // activity reachable through its view; removing it breaks that link.
    backTVView.setOnClickListener(null);
    backTVView = null;
    wifiContainerLLView.setOnClickListener(null);
    wifiContainerLLView = null;
    batteryRLView.setOnClickListener(null);
    batteryRLView = null;
    onOffTVView.setOnClickListener(null);
    onOffTVView = null;
    feedbackTVView.setOnClickListener(null);
    feedbackTVView = null;
    versionTVView.setOnClickListener(null);
    versionTVView = null;
    helpTVView.setOnClickListener(null);
    helpTVView = null;
    asTvQuitView.setOnClickListener(null);
    asTvQuitView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
