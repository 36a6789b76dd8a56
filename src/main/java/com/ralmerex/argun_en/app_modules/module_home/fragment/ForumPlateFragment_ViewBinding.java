/*
 * Binds the plate fragment's single XRecyclerView from its root view and clears it in unbind,
 * which may run only once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ForumPlateFragment_ViewBinding implements Unbinder {
  private ForumPlateFragment target;

  @UiThread
  public ForumPlateFragment_ViewBinding(ForumPlateFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not an XRecyclerView.
    target.plateXRCV = Utils.findRequiredViewAsType(source, R.id.aforfmp_xrcv_plate, "field 'plateXRCV'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPlateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plateXRCV = null;
  }
}
