/*
 * Binds ForumHomeFragment's views from its root view and wires the scan-more click, then undoes
 * both in unbind. The constructor writes straight into the fragment's package-private fields.
 * unbind nulls those fields and may run only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ForumHomeFragment_ViewBinding implements Unbinder {
  private ForumHomeFragment target;

  /**
   * Kept so that unbind can detach the click listener from the scan-more view.
   */
  private View view7f090048;

  @UiThread
  public ForumHomeFragment_ViewBinding(final ForumHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The text names the field and method for
    // that message.
    view = Utils.findRequiredView(source, R.id.aforfmhfmh_tv_scan_more, "field 'scanMoreTV' and method 'onViewClicked'");
    target.scanMoreTV = Utils.castView(view, R.id.aforfmhfmh_tv_scan_more, "field 'scanMoreTV'", TextView.class);
    view7f090048 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.plateRCV = Utils.findRequiredViewAsType(source, R.id.aforfmh_rcv_plate, "field 'plateRCV'", RecyclerView.class);
    target.hotTopicRCV = Utils.findRequiredViewAsType(source, R.id.aforfmh_rcv_hot_topic, "field 'hotTopicRCV'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.aforfmhh_srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumHomeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanMoreTV = null;
    target.plateRCV = null;
    target.hotTopicRCV = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view7f090048.setOnClickListener(null);
    view7f090048 = null;
  }
}
