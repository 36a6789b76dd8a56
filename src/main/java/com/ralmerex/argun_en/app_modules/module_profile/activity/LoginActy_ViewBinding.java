/*
 * Binds LoginActy's phone and password fields and its login and register texts from source. Clicks
 * on the two texts go through debouncing listeners to onViewClicked with the clicked view, so one
 * method serves both. unbind clears the four fields and the two listeners, and can succeed only
 * once.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class LoginActy_ViewBinding implements Unbinder {
  private LoginActy target;

  private View viewAlTvLogin;

  private View viewAlTvRegister;

  @UiThread
  public LoginActy_ViewBinding(LoginActy target) {
    // Uses the decor view as the root, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActy_ViewBinding(final LoginActy target, View source) {
    this.target = target;

    View view;
    // The two fields are only looked up and cast; a missing id or a view that is not an EditText
    // throws.
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.al_et_phone, "field 'phoneET'", EditText.class);
    target.passET = Utils.findRequiredViewAsType(source, R.id.al_et_pass, "field 'passET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.al_tv_login, "field 'loginTV' and method 'onViewClicked'");
    target.loginTV = Utils.castView(view, R.id.al_tv_login, "field 'loginTV'", TextView.class);
    viewAlTvLogin = view;
    // Debouncing drops a second tap that comes before clicks are enabled again, so a quick double
    // tap on login sends one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_tv_register, "field 'registerTV' and method 'onViewClicked'");
    target.registerTV = Utils.castView(view, R.id.al_tv_register, "field 'registerTV'", TextView.class);
    viewAlTvRegister = view;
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
    LoginActy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call throws above.
    this.target = null;

    target.phoneET = null;
    target.passET = null;
    target.loginTV = null;
    target.registerTV = null;

    viewAlTvLogin.setOnClickListener(null);
    viewAlTvLogin = null;
    viewAlTvRegister.setOnClickListener(null);
    viewAlTvRegister = null;
  }
}
