/*
 * Binds the publish fragment's two edit fields and publish text to views in its layout and sends
 * debounced clicks on the publish text to onViewClicked. unbind drops the fields and the listener.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class ForumPublishTopicFragment_ViewBinding implements Unbinder {
  private ForumPublishTopicFragment target;

  /**
   * Held so unbind can detach the click listener from the publish view.
   */
  private View view2131689677;

  @UiThread
  public ForumPublishTopicFragment_ViewBinding(final ForumPublishTopicFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleET = Utils.findRequiredViewAsType(source, R.id.aforpt_et_title, "field 'titleET'", EditText.class);
    target.contentET = Utils.findRequiredViewAsType(source, R.id.aforpt_et_content, "field 'contentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.aforpt_tv_publish, "field 'publishTV' and method 'onViewClicked'");
    target.publishTV = Utils.castView(view, R.id.aforpt_tv_publish, "field 'publishTV'", TextView.class);
    view2131689677 = view;
    // Debouncing means a fast double tap sends only one publish request through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPublishTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.titleET = null;
    target.contentET = null;
    target.publishTV = null;

    view2131689677.setOnClickListener(null);
    view2131689677 = null;
  }
}
