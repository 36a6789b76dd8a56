/*
 * Looks up three CheckBoxes of SettingOnOffFragment under source and stores each in the fragment
 * and in a private field. Each gets a debouncing click listener that passes the clicked view to
 * onViewClicked, which can tell the switches apart by that view. unbind reverses this and can run
 * only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

/**
 * Binds the three switches of SettingOnOffFragment. All three route to the same onViewClicked.
 */
public class SettingOnOffFragment_ViewBinding implements Unbinder {
  private SettingOnOffFragment target;

  private View bgMusicCBView;

  private View soundEffectCBView;

  private View vibrationCBView;

  @UiThread
  public SettingOnOffFragment_ViewBinding(final SettingOnOffFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and a view that is not a CheckBox makes castView throw,
    // leaving any earlier switches bound.
    view = Utils.findRequiredView(source, R.id.asfmof_cb_bg_music, "field 'bgMusicCB' and method 'onViewClicked'");
    target.bgMusicCB = Utils.castView(view, R.id.asfmof_cb_bg_music, "field 'bgMusicCB'", CheckBox.class);
    bgMusicCBView = view;
    // This is a click listener, not a checked-change listener, so user taps reach onViewClicked
    // but setChecked calls made in code do not.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asfmof_cb_sound_effect, "field 'soundEffectCB' and method 'onViewClicked'");
    target.soundEffectCB = Utils.castView(view, R.id.asfmof_cb_sound_effect, "field 'soundEffectCB'", CheckBox.class);
    soundEffectCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asfmof_cb_vibration, "field 'vibrationCB' and method 'onViewClicked'");
    target.vibrationCB = Utils.castView(view, R.id.asfmof_cb_vibration, "field 'vibrationCB'", CheckBox.class);
    vibrationCBView = view;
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
    SettingOnOffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest, so a second unbind hits the check above.
    this.target = null;

    target.bgMusicCB = null;
    target.soundEffectCB = null;
    target.vibrationCB = null;

    // Detaching the listeners keeps the switches from holding the fragment after unbind.
    bgMusicCBView.setOnClickListener(null);
    bgMusicCBView = null;
    soundEffectCBView.setOnClickListener(null);
    soundEffectCBView = null;
    vibrationCBView.setOnClickListener(null);
    vibrationCBView = null;
  }
}
