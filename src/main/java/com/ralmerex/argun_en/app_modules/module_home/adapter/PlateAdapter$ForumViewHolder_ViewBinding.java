/*
 * Wires a ForumViewHolder's three fields to views inside a row and later releases them. The
 * constructor looks up each view by id in the source view and assigns it to the holder, and unbind
 * clears the holder's fields; unbind may run only once per binding.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class PlateAdapter$ForumViewHolder_ViewBinding implements Unbinder {
  private PlateAdapter.ForumViewHolder target;

  /**
   * Each lookup fails at once if the id is absent or the view is of another class, and the quoted
   * field name goes into that error message.
   */
  @UiThread
  public PlateAdapter$ForumViewHolder_ViewBinding(PlateAdapter.ForumViewHolder target, View source) {
    this.target = target;

    target.detailLL = Utils.findRequiredViewAsType(source, R.id.aaforfmp_ll_detail, "field 'detailLL'", LinearLayout.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.aaforfmp_iv_cover, "field 'coverIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.aaforfmp_tv_title, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateAdapter.ForumViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailLL = null;
    target.coverIV = null;
    target.titleTV = null;
  }
}
