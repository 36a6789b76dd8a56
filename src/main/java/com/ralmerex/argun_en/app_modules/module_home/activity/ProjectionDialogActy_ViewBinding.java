/*
 * Connects ProjectionDialogActy's five annotated fields to views in its layout, and routes clicks
 * on the cancel and search rows to onViewClicked. unbind reverses both steps. The one-argument
 * constructor searches the whole window, starting from the decor view.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ProjectionDialogActy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the binding as released, so a second unbind throws.
   */
  private ProjectionDialogActy target;

  /**
   * These views are kept so unbind can detach their click listeners after the target's fields are
   * cleared.
   */
  private View cancelLLView;
  private View searchLLView;

  @UiThread
  public ProjectionDialogActy_ViewBinding(ProjectionDialogActy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectionDialogActy_ViewBinding(final ProjectionDialogActy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in its message. A mismatched layout therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.apd_ll_cancel, "field 'cancelLL' and method 'onViewClicked'");
    target.cancelLL = Utils.castView(view, R.id.apd_ll_cancel, "field 'cancelLL'", LinearLayout.class);
    cancelLLView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main loop re-enables
    // clicks. A double tap on search therefore starts one discovery, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apd_ll_search, "field 'searchLL' and method 'onViewClicked'");
    target.searchLL = Utils.castView(view, R.id.apd_ll_search, "field 'searchLL'", LinearLayout.class);
    searchLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are looked up and cast in a single call.
    target.searchAgainTV = Utils.findRequiredViewAsType(source, R.id.apd_tv_search_again, "field 'searchAgainTV'", TextView.class);
    target.loadingIV = Utils.findRequiredViewAsType(source, R.id.apd_iv_loading, "field 'loadingIV'", ImageView.class);
    target.deviceRCV = Utils.findRequiredViewAsType(source, R.id.apd_rcv_projection_device, "field 'deviceRCV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectionDialogActy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelLL = null;
    target.searchLL = null;
    target.searchAgainTV = null;
    target.loadingIV = null;
    target.deviceRCV = null;

    // Detaching the listeners stops clicks from reaching a released activity.
    cancelLLView.setOnClickListener(null);
    cancelLLView = null;
    searchLLView.setOnClickListener(null);
    searchLLView = null;
  }
}
