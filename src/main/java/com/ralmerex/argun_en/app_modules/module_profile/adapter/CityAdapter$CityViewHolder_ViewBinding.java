/*
 * Binds the city name TextView and the choose LinearLayout of a city row into a
 * CityAdapter.CityViewHolder and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binder.
 */
package com.ralmerex.argun_en.app_modules.module_profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class CityAdapter$CityViewHolder_ViewBinding implements Unbinder {
  private CityAdapter.CityViewHolder target;

  @UiThread
  public CityAdapter$CityViewHolder_ViewBinding(CityAdapter.CityViewHolder target, View source) {
    this.target = target;

    target.cityTV = Utils.findRequiredViewAsType(source, R.id.aapcfmpc_tv_city, "field 'cityTV'", TextView.class);
    target.chooseLL = Utils.findRequiredViewAsType(source, R.id.aapcfmpc_ll_choose, "field 'chooseLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAdapter.CityViewHolder target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTV = null;
    target.chooseLL = null;
  }
}
