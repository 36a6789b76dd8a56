/*
 * Connects a TopicViewHolder's six fields to views found by id in a row: the head image, nickname,
 * title, content, state text and detail container. It clears them again on unbind. The constructor
 * does all lookups in one pass, and unbind must be called at most once per binding.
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

public class PlateTopicAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private PlateTopicAdapter.TopicViewHolder target;

  /**
   * Any id missing from source, or bound to a view of a different class, makes the lookup throw,
   * naming the field in the message.
   */
  @UiThread
  public PlateTopicAdapter$TopicViewHolder_ViewBinding(PlateTopicAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.headIV = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_iv_head, "field 'headIV'", ImageView.class);
    target.nicknameTV = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_tv_nickname, "field 'nicknameTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_tv_title, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_tv_content, "field 'contentTV'", TextView.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_tv_state, "field 'stateTV'", TextView.class);
    target.detailLL = Utils.findRequiredViewAsType(source, R.id.aaforfmpt_ll_detail, "field 'detailLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateTopicAdapter.TopicViewHolder target = this.target;
    // Reading target first and then nulling it makes a repeated unbind throw rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views.
    target.headIV = null;
    target.nicknameTV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.stateTV = null;
    target.detailLL = null;
  }
}
