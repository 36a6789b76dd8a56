/*
 * Connects the topic fragment's three view fields to views in its inflated layout and routes
 * clicks on the publish text to onViewClicked, and unbind reverses this. The findRequired calls
 * throw when a view with the given id is missing or has another type, so the layout must contain
 * all three ids.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ForumPlateTopicFragment_ViewBinding implements Unbinder {
  private ForumPlateTopicFragment target;

  /**
   * Kept so unbind can remove the click listener from the publish view.
   */
  private View view2131689673;

  @UiThread
  public ForumPlateTopicFragment_ViewBinding(final ForumPlateTopicFragment target, View source) {
    this.target = target;

    View view;
    target.topicRCV = Utils.findRequiredViewAsType(source, R.id.aforfmpt_xrcv_topic, "field 'topicRCV'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.aforfmhfmh_tv_publish_topic, "field 'publishTopicTV' and method 'onViewClicked'");
    target.publishTopicTV = Utils.castView(view, R.id.aforfmhfmh_tv_publish_topic, "field 'publishTopicTV'", TextView.class);
    view2131689673 = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.aforfmptRlPublishContainer = Utils.findRequiredViewAsType(source, R.id.aforfmpt_rl_publish_container, "field 'aforfmptRlPublishContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPlateTopicFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicRCV = null;
    target.publishTopicTV = null;
    target.aforfmptRlPublishContainer = null;

    view2131689673.setOnClickListener(null);
    view2131689673 = null;
  }
}
