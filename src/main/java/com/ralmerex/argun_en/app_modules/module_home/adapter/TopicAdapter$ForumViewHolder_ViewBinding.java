/*
 * Looks up the eight views of a topic row by id and stores them in the holder's fields, and unbind
 * sets those same fields back to null. Each lookup is required and checks the view type. A layout
 * lacking one of these ids, or holding a different widget type under it, fails when the holder is
 * created.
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

public class TopicAdapter$ForumViewHolder_ViewBinding implements Unbinder {
  private TopicAdapter.ForumViewHolder target;

  @UiThread
  public TopicAdapter$ForumViewHolder_ViewBinding(TopicAdapter.ForumViewHolder target,
      View source) {
    this.target = target;

    target.detailLL = Utils.findRequiredViewAsType(source, R.id.aaforfmht_ll_detail, "field 'detailLL'", LinearLayout.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_iv_cover, "field 'coverIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_tv_title, "field 'titleTV'", TextView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_iv_head, "field 'headIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_tv_nickname, "field 'nicknameTV'", TextView.class);
    target.newTitleTV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_tv_new_title, "field 'newTitleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_tv_content, "field 'contentTV'", TextView.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.aaforfmht_tv_state, "field 'stateTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAdapter.ForumViewHolder target = this.target;
    // Clearing the stored target first makes a second unbind throw IllegalStateException instead
    // of running again. The holder's fields are nulled afterward so it no longer refers to its
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailLL = null;
    target.coverIV = null;
    target.titleTV = null;
    target.headIV = null;
    target.nicknameTV = null;
    target.newTitleTV = null;
    target.contentTV = null;
    target.stateTV = null;
  }
}
