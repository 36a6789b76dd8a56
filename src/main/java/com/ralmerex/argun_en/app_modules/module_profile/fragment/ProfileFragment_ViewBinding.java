/*
 * Connects ProfileFragment's annotated fields to views in the inflated layout by id, using
 * required lookups that fail when an id or type does not match. Taps on the avatar and the city
 * text go through debouncing listeners to the fragment's onViewClicked. unbind reverses the
 * constructor: it clears each bound field, detaches both click listeners and drops the fragment
 * reference, so a second call throws.
 */
package com.ralmerex.argun_en.app_modules.module_profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a repeated call.
   */
  private ProfileFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View headIVView;
  private View cityTVView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.apcfmp_rl_rootview, "field 'rootView'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.apcfmp_iv_head, "field 'headIV' and method 'onViewClicked'");
    target.headIV = Utils.castView(view, R.id.apcfmp_iv_head, "field 'headIV'", ImageView.class);
    headIVView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already being
    // handled, which prevents duplicate requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nicknameET = Utils.findRequiredViewAsType(source, R.id.apcfmp_et_nickname, "field 'nicknameET'", EditText.class);
    target.passET = Utils.findRequiredViewAsType(source, R.id.apcfmp_et_pass, "field 'passET'", TextView.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.apcfmp_et_email, "field 'emailET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apcfmp_tv_city, "field 'cityTV' and method 'onViewClicked'");
    target.cityTV = Utils.castView(view, R.id.apcfmp_tv_city, "field 'cityTV'", TextView.class);
    cityTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressET = Utils.findRequiredViewAsType(source, R.id.apcfmp_et_address, "field 'addressET'", EditText.class);
    target.socialET = Utils.findRequiredViewAsType(source, R.id.apcfmp_et_social, "field 'socialET'", EditText.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.apcfmp_tv_phone, "field 'phoneTV'", TextView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.apcfm_tv_tips, "field 'tipsTV'", TextView.class);
    target.cityRCV = Utils.findRequiredViewAsType(source, R.id.apcfmp_rcv_city, "field 'cityRCV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated call is caught by the check above.
    this.target = null;

    target.rootView = null;
    target.headIV = null;
    target.nicknameET = null;
    target.passET = null;
    target.emailET = null;
    target.cityTV = null;
    target.addressET = null;
    target.socialET = null;
    target.phoneTV = null;
    target.tipsTV = null;
    target.cityRCV = null;

    // Removing the listeners stops these views from holding a reference to the fragment through
    // the click callbacks.
    headIVView.setOnClickListener(null);
    headIVView = null;
    cityTVView.setOnClickListener(null);
    cityTVView = null;
  }
}
