/*
 * Connects ForumTopicDetailFragment to its layout. The constructor looks up each required view in
 * the given root, casts it to the field's type and assigns it to the fragment. The like icon and
 * the comment row also get debouncing click listeners that pass the clicked view to onViewClicked,
 * where its id picks the action. unbind runs only once: it clears target first, so a second call
 * throws IllegalStateException. It then nulls every view field and removes both click listeners.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ForumTopicDetailFragment_ViewBinding implements Unbinder {
  private ForumTopicDetailFragment target;

  /**
   * view2131689687 and view2131689689 keep the two clickable views so unbind can remove their
   * listeners after the fragment's fields have been nulled.
   */
  private View view2131689687;

  private View view2131689689;

  @UiThread
  public ForumTopicDetailFragment_ViewBinding(final ForumTopicDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.headIV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_iv_head, "field 'headIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_tv_nickname, "field 'nicknameTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_tv_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_tv_content, "field 'contentTV'", TextView.class);
    // The same view fills supportStateIV and gets the click listener. The description string names
    // both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.aforfmtd_iv_support_state, "field 'supportStateIV' and method 'onViewClicked'");
    target.supportStateIV = Utils.castView(view, R.id.aforfmtd_iv_support_state, "field 'supportStateIV'", ImageView.class);
    view2131689687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the shared onViewClicked switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.supportStateTV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_tv_support_state, "field 'supportStateTV'", TextView.class);
    target.supportLL = Utils.findRequiredViewAsType(source, R.id.aforfmtd_ll_support, "field 'supportLL'", LinearLayout.class);
    target.commentNumTV = Utils.findRequiredViewAsType(source, R.id.aforfmtd_tv_comment_num, "field 'commentNumTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aforfmtd_ll_comment, "field 'scanCommentLL' and method 'onViewClicked'");
    target.scanCommentLL = Utils.castView(view, R.id.aforfmtd_ll_comment, "field 'scanCommentLL'", LinearLayout.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.containerLL = Utils.findRequiredViewAsType(source, R.id.aforfmtd_ll_container, "field 'containerLL'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.aforfmtd_srl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumTopicDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's callbacks can detect the destroyed view through
    // their null checks, as onFinish does with refreshLayout.
    target.headIV = null;
    target.nicknameTV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.supportStateIV = null;
    target.supportStateTV = null;
    target.supportLL = null;
    target.commentNumTV = null;
    target.scanCommentLL = null;
    target.containerLL = null;
    target.refreshLayout = null;

    view2131689687.setOnClickListener(null);
    view2131689687 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
  }
}
