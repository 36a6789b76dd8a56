/*
 * Looks up every view that RealGamePlayActy needs from a root view, stores each one in a field of
 * the activity, and hooks the quit row and the exit text to the activity's onViewClicked(). The
 * constructors run on the UI thread after the layout is set. Each lookup is required and fails if
 * its id is missing or the view has another type. unbind() reverses the work: it nulls every field
 * it filled, detaches both click listeners, and refuses to run a second time.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

/**
 * Holds the activity reference only between construction and unbind(); a null target marks the
 * bindings as cleared.
 */
public class RealGamePlayActy_ViewBinding implements Unbinder {
  private RealGamePlayActy target;

  /**
   * The two clickable views are kept untyped here so unbind() can take their listeners off after
   * the activity's fields are nulled.
   */
  private View quitLLView;
  private View gameExitView;

  @UiThread
  public RealGamePlayActy_ViewBinding(RealGamePlayActy target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found; call it only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealGamePlayActy_ViewBinding(final RealGamePlayActy target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the message string, so a missing or wrongly typed view
    // reports which field failed.
    target.headIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_head, "field 'headIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.agp_tv_nickname, "field 'nicknameTV'", TextView.class);
    target.hpContainerLL = Utils.findRequiredViewAsType(source, R.id.agp_ll_hp_container, "field 'hpContainerLL'", LinearLayout.class);
    target.hpHintTV = Utils.findRequiredViewAsType(source, R.id.agp_tv_hp_hint, "field 'hpHintTV'", TextView.class);
    target.hpPB = Utils.findRequiredViewAsType(source, R.id.agp_pb_hp, "field 'hpPB'", ProgressBar.class);
    // The quit row is fetched untyped first because the same view is cast for the field, given a
    // listener and saved for unbind().
    view = Utils.findRequiredView(source, R.id.agp_ll_quit, "field 'quitLL' and method 'onViewClicked'");
    target.quitLL = Utils.castView(view, R.id.agp_ll_quit, "field 'quitLL'", LinearLayout.class);
    quitLLView = view;
    // The debouncing listener ignores further clicks that arrive before the main thread re-enables
    // it after a click, so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same no-argument method, so the call does not tell the
        // activity which one was tapped.
        target.onViewClicked();
      }
    });
    target.countdownTV = Utils.findRequiredViewAsType(source, R.id.agp_tv_countdown, "field 'countdownTV'", TextView.class);
    target.batteryRL = Utils.findRequiredViewAsType(source, R.id.agp_rl_battery, "field 'batteryRL'", RelativeLayout.class);
    target.batteryIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_battery, "field 'batteryIV'", ImageView.class);
    target.batteryPB = Utils.findRequiredViewAsType(source, R.id.agp_pb_battery, "field 'batteryPB'", ProgressBar.class);
    target.messageRCV = Utils.findRequiredViewAsType(source, R.id.agp_rcv_message, "field 'messageRCV'", RecyclerView.class);
    target.scoreRCV = Utils.findRequiredViewAsType(source, R.id.agp_rcv_score, "field 'scoreRCV'", RecyclerView.class);
    target.anchorIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_anchor, "field 'anchorIV'", ImageView.class);
    target.agpRlTitlebar = Utils.findRequiredViewAsType(source, R.id.agp_rl_titlebar, "field 'agpRlTitlebar'", RelativeLayout.class);
    target.attackedIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_attacked, "field 'attackedIV'", ImageView.class);
    target.gunMuzzleIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_muzzle, "field 'gunMuzzleIV'", ImageView.class);
    target.grenadeFlyIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_grenade_fly, "field 'grenadeFlyIV'", ImageView.class);
    target.grenadeHitIV = Utils.findRequiredViewAsType(source, R.id.agp_iv_grenade_hit, "field 'grenadeHitIV'", ImageView.class);
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.agp_sfv_camera_surface, "field 'cameraSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.game_exit, "field 'gameExit' and method 'onViewClicked'");
    // The exit control must be a TextView in the layout; any other view type at this id makes the
    // cast fail.
    target.gameExit = Utils.castView(view, R.id.game_exit, "field 'gameExit'", TextView.class);
    gameExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // This field is filled with a FrameLayout, so the view at this id must be a FrameLayout or a
    // subclass of it.
    target.gunHitContainerLL = Utils.findRequiredViewAsType(source, R.id.agp_ll_gun_hit_container, "field 'gunHitContainerLL'", FrameLayout.class);
    // Twelve image views are bound in three sets of four, with ids ending in single, doubled and
    // tripled digits.
    target.gunHit1IV = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_1, "field 'gunHit1IV'", ImageView.class);
    target.gunHit2IV = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_2, "field 'gunHit2IV'", ImageView.class);
    target.gunHit3IV = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_3, "field 'gunHit3IV'", ImageView.class);
    target.gunHit4IV = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_4, "field 'gunHit4IV'", ImageView.class);
    target.gunHit1IV1 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_11, "field 'gunHit1IV1'", ImageView.class);
    target.gunHit2IV2 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_22, "field 'gunHit2IV2'", ImageView.class);
    target.gunHit3IV3 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_33, "field 'gunHit3IV3'", ImageView.class);
    target.gunHit4IV4 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_44, "field 'gunHit4IV4'", ImageView.class);
    target.gunHit1IV11 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_111, "field 'gunHit1IV11'", ImageView.class);
    target.gunHit2IV22 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_222, "field 'gunHit2IV22'", ImageView.class);
    target.gunHit3IV33 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_333, "field 'gunHit3IV33'", ImageView.class);
    target.gunHit4IV44 = Utils.findRequiredViewAsType(source, R.id.agp_iv_gun_hit_444, "field 'gunHit4IV44'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealGamePlayActy target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this instance counts as unbound from this point
    // on.
    this.target = null;

    target.headIV = null;
    target.nicknameTV = null;
    target.hpContainerLL = null;
    target.hpHintTV = null;
    target.hpPB = null;
    target.quitLL = null;
    target.countdownTV = null;
    target.batteryRL = null;
    target.batteryIV = null;
    target.batteryPB = null;
    target.messageRCV = null;
    target.scoreRCV = null;
    target.anchorIV = null;
    target.agpRlTitlebar = null;
    target.attackedIV = null;
    target.gunMuzzleIV = null;
    target.grenadeFlyIV = null;
    target.grenadeHitIV = null;
    target.cameraSurfaceView = null;
    target.gameExit = null;
    target.gunHitContainerLL = null;
    target.gunHit1IV = null;
    target.gunHit2IV = null;
    target.gunHit3IV = null;
    target.gunHit4IV = null;
    target.gunHit1IV1 = null;
    target.gunHit2IV2 = null;
    target.gunHit3IV3 = null;
    target.gunHit4IV4 = null;
    target.gunHit1IV11 = null;
    target.gunHit2IV22 = null;
    target.gunHit3IV33 = null;
    target.gunHit4IV44 = null;

    // Removing the listeners drops the anonymous click handlers, which hold the activity, from the
    // views.
    quitLLView.setOnClickListener(null);
    quitLLView = null;
    gameExitView.setOnClickListener(null);
    gameExitView = null;
  }
}
