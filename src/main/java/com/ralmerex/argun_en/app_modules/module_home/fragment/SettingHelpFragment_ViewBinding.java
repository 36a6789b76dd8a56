/*
 * Connects SettingHelpFragment's fields to views in its layout and routes taps on both tab labels
 * to its onViewClicked. The constructor finds each view by id and casts it. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind nulls every field and
 * listener, and it can do so only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class SettingHelpFragment_ViewBinding implements Unbinder {
  private SettingHelpFragment target;

  private View flgTVView;
  private View pictureTVView;

  @UiThread
  public SettingHelpFragment_ViewBinding(final SettingHelpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.asfmh_tv_flg, "field 'flgTV' and method 'onViewClicked'");
    target.flgTV = Utils.castView(view, R.id.asfmh_tv_flg, "field 'flgTV'", TextView.class);
    flgTVView = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after a handled one,
    // then calls the fragment with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asfmh_tv_picture, "field 'pictureTV' and method 'onViewClicked'");
    target.pictureTV = Utils.castView(view, R.id.asfmh_tv_picture, "field 'pictureTV'", TextView.class);
    pictureTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flgContainerLL = Utils.findRequiredViewAsType(source, R.id.asfmh_ll_flg_container, "field 'flgContainerLL'", LinearLayout.class);
    target.pictureContainerRL = Utils.findRequiredViewAsType(source, R.id.asfmh_rl_picture, "field 'pictureContainerRL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingHelpFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flgTV = null;
    target.pictureTV = null;
    target.flgContainerLL = null;
    target.pictureContainerRL = null;

    flgTVView.setOnClickListener(null);
    flgTVView = null;
    pictureTVView.setOnClickListener(null);
    pictureTVView = null;
  }
}
