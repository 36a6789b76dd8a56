/*
 * Attaches a PlayerViewHolder's avatar, nickname, level, remark and role-background container to
 * views in a row by id, and detaches them in unbind. The constructor resolves all five views at
 * once, and unbind works only once per binding.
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

public class RoomPlayerAdapter$PlayerViewHolder_ViewBinding implements Unbinder {
  private RoomPlayerAdapter.PlayerViewHolder target;

  /**
   * A missing id or a view of the wrong class makes the lookup throw, with the quoted field name
   * in the message.
   */
  @UiThread
  public RoomPlayerAdapter$PlayerViewHolder_ViewBinding(RoomPlayerAdapter.PlayerViewHolder target,
      View source) {
    this.target = target;

    target.playerAvatarIV = Utils.findRequiredViewAsType(source, R.id.aargfmgrp_iv_player_avatar, "field 'playerAvatarIV'", ImageView.class);
    target.playerNicknameTV = Utils.findRequiredViewAsType(source, R.id.aargfmgrp_tv_player_nickname, "field 'playerNicknameTV'", TextView.class);
    target.playerLevelTV = Utils.findRequiredViewAsType(source, R.id.aargfmgrp_tv_player_level, "field 'playerLevelTV'", TextView.class);
    target.playerRemarkTV = Utils.findRequiredViewAsType(source, R.id.aargfmgrp_tv_player_remark, "field 'playerRemarkTV'", TextView.class);
    target.roomPlayerRoleLL = Utils.findRequiredViewAsType(source, R.id.aargfmgrp_ll_room_player_role, "field 'roomPlayerRoleLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomPlayerAdapter.PlayerViewHolder target = this.target;
    // Because target is nulled just below, a repeated call arrives here with null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the holder with no references to the row's views.
    target.playerAvatarIV = null;
    target.playerNicknameTV = null;
    target.playerLevelTV = null;
    target.playerRemarkTV = null;
    target.roomPlayerRoleLL = null;
  }
}
