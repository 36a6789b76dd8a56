/*
 * Binds the time, label and content texts of a message row to a MessageViewHolder, and clears them
 * in unbind. Each lookup throws if the layout lacks the id or holds another view type. unbind
 * throws when the binding was already cleared, since target is nulled on the first call.
 */
package com.ralmerex.argun_en.app_modules.module_home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class GamePlayMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private GamePlayMessageAdapter.MessageViewHolder target;

  @UiThread
  public GamePlayMessageAdapter$MessageViewHolder_ViewBinding(
      GamePlayMessageAdapter.MessageViewHolder target, View source) {
    this.target = target;

    target.timeTV = Utils.findRequiredViewAsType(source, R.id.aagpm_tv_time, "field 'timeTV'", TextView.class);
    target.labelTV = Utils.findRequiredViewAsType(source, R.id.aagpm_tv_label, "field 'labelTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.aagpm_tv_content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayMessageAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTV = null;
    target.labelTV = null;
    target.contentTV = null;
  }
}
