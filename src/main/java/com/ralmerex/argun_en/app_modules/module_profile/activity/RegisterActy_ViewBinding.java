/*
 * Binds the registration screen's views into a RegisterActy. The constructor finds each required
 * id under the source view and assigns the activity's fields. It also registers debounced click
 * listeners on the back, get-code and register views, all routed to onViewClicked. Those three
 * views are also held here so that unbind can clear their listeners after nulling the activity's
 * fields; unbind may run only once.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class RegisterActy_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the bindings as released.
   */
  private RegisterActy target;

  private View view2131689801;

  private View view2131689803;

  private View view2131689806;

  @UiThread
  public RegisterActy_ViewBinding(RegisterActy target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActy_ViewBinding(final RegisterActy target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with the quoted field description if the id is missing or the
    // view is not the expected class.
    view = Utils.findRequiredView(source, R.id.ar_ll_back, "field 'backLL' and method 'onViewClicked'");
    target.backLL = Utils.castView(view, R.id.ar_ll_back, "field 'backLL'", LinearLayout.class);
    view2131689801 = view;
    // Debouncing turns a rapid double tap into one onViewClicked call, which matters here because
    // the get-code and register paths start network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.ar_et_phone, "field 'phoneET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ar_tv_get_verti_code, "field 'getVertiCodeTV' and method 'onViewClicked'");
    target.getVertiCodeTV = Utils.castView(view, R.id.ar_tv_get_verti_code, "field 'getVertiCodeTV'", TextView.class);
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vertiCodeET = Utils.findRequiredViewAsType(source, R.id.ar_et_verti_code, "field 'vertiCodeET'", EditText.class);
    target.passET = Utils.findRequiredViewAsType(source, R.id.ar_et_pass, "field 'passET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ar_tv_register, "field 'registerTV' and method 'onViewClicked'");
    target.registerTV = Utils.castView(view, R.id.ar_tv_register, "field 'registerTV'", TextView.class);
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActy target = this.target;
    // Throws on a repeated call instead of reading fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLL = null;
    target.phoneET = null;
    target.getVertiCodeTV = null;
    target.vertiCodeET = null;
    target.passET = null;
    target.registerTV = null;

    // Detaching the listeners drops the activity reference each one captured.
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;
  }
}
