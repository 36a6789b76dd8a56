/*
 * Looks up three views of ChooseOnlineActivity, stores each in the activity's field and in a field
 * of its own, and forwards their clicks to the activity's onClick. unbind clears the same
 * references and listeners. unbind can succeed once; a second call throws.
 */
package com.ralmerex.argun_en.app_modules.module_home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

/**
 * Binds the back image and the two partner-app images of ChooseOnlineActivity to its onClick.
 */
public class ChooseOnlineActivity_ViewBinding implements Unbinder {
  private ChooseOnlineActivity target;

  private View backView;

  private View online1View;

  private View online2View;

  @UiThread
  public ChooseOnlineActivity_ViewBinding(ChooseOnlineActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseOnlineActivity_ViewBinding(final ChooseOnlineActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method from this text, when the id is missing; castView throws
    // likewise when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.acti_choose_online_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.acti_choose_online_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second tap that arrives before clicks are enabled again, so
    // a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acti_choose_online_1, "field 'online1' and method 'onClick'");
    target.online1 = Utils.castView(view, R.id.acti_choose_online_1, "field 'online1'", ImageView.class);
    online1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acti_choose_online_2, "field 'online2' and method 'onClick'");
    target.online2 = Utils.castView(view, R.id.acti_choose_online_2, "field 'online2'", ImageView.class);
    online2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call fails at the check above.
    this.target = null;

    target.back = null;
    target.online1 = null;
    target.online2 = null;

    // Removing the listeners stops the views from holding the activity through them after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
    online1View.setOnClickListener(null);
    online1View = null;
    online2View.setOnClickListener(null);
    online2View = null;
  }
}
