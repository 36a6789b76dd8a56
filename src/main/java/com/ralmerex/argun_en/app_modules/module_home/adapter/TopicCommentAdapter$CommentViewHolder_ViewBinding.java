/*
 * Looks up the seven views of a comment row by id, including the like area, its icon and its
 * count, and stores them in the holder's fields; unbind sets the same fields back to null. Every
 * lookup is required and type-checked. A layout missing any of these ids, or using another widget
 * type under one, fails at holder creation.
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

public class TopicCommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private TopicCommentAdapter.CommentViewHolder target;

  @UiThread
  public TopicCommentAdapter$CommentViewHolder_ViewBinding(
      TopicCommentAdapter.CommentViewHolder target, View source) {
    this.target = target;

    target.headIV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_iv_head, "field 'headIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_tv_nickname, "field 'nicknameTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_tv_content, "field 'contentTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_tv_time, "field 'timeTV'", TextView.class);
    target.supportLL = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_ll_support, "field 'supportLL'", LinearLayout.class);
    target.supportIV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_iv_support, "field 'supportIV'", ImageView.class);
    target.supportNumTV = Utils.findRequiredViewAsType(source, R.id.aaforfmtc_tv_support_num, "field 'supportNumTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentAdapter.CommentViewHolder target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws at once. After the first
    // unbind the holder keeps no references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIV = null;
    target.nicknameTV = null;
    target.contentTV = null;
    target.timeTV = null;
    target.supportLL = null;
    target.supportIV = null;
    target.supportNumTV = null;
  }
}
