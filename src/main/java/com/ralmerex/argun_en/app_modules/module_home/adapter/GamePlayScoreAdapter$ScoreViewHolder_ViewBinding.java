/*
 * Binds the rank, avatar, score and name views of a score row to a ScoreViewHolder, and clears
 * them again in unbind. unbind can run only once, because target is nulled on the first call and
 * the null check then throws.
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

public class GamePlayScoreAdapter$ScoreViewHolder_ViewBinding implements Unbinder {
  private GamePlayScoreAdapter.ScoreViewHolder target;

  @UiThread
  public GamePlayScoreAdapter$ScoreViewHolder_ViewBinding(
      GamePlayScoreAdapter.ScoreViewHolder target, View source) {
    this.target = target;

    // Every lookup throws if the id is missing or the view found has another type, so the row
    // layout must contain all eight views.
    target.rankIV = Utils.findRequiredViewAsType(source, R.id.aagps_iv_rank, "field 'rankIV'", ImageView.class);
    target.rankTV = Utils.findRequiredViewAsType(source, R.id.aagps_tv_rank, "field 'rankTV'", TextView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.aagps_tv_head, "field 'headIV'", ImageView.class);
    target.scoreTV = Utils.findRequiredViewAsType(source, R.id.aagps_tv_score, "field 'scoreTV'", TextView.class);
    target.loseTV = Utils.findRequiredViewAsType(source, R.id.aagps_tv_lose, "field 'loseTV'", TextView.class);
    target.totalTV = Utils.findRequiredViewAsType(source, R.id.aagps_tv_total, "field 'totalTV'", TextView.class);
    target.rankContainerLL = Utils.findRequiredViewAsType(source, R.id.aagps_ll_rank_container, "field 'rankContainerLL'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.aagps_tv_name, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayScoreAdapter.ScoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw at the check above instead of
    // repeating the work.
    this.target = null;

    target.rankIV = null;
    target.rankTV = null;
    target.headIV = null;
    target.scoreTV = null;
    target.loseTV = null;
    target.totalTV = null;
    target.rankContainerLL = null;
    target.nameTv = null;
  }
}
