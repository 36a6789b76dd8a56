/*
 * Binds the content field and the send layout of SettingFeedbackFragment from source; a click on
 * the layout runs onViewClicked with no argument. unbind clears both fields and that listener, and
 * may run once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

/**
 * Binds the text field and the send button of SettingFeedbackFragment.
 */
public class SettingFeedbackFragment_ViewBinding implements Unbinder {
  private SettingFeedbackFragment target;

  private View commitLLView;

  @UiThread
  public SettingFeedbackFragment_ViewBinding(final SettingFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // Only a lookup and cast, which throws if the id is missing or the view is not an EditText;
    // this field takes no listener.
    target.contentET = Utils.findRequiredViewAsType(source, R.id.asfmf_et_content, "field 'contentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.asfmf_ll_commit, "field 'commitLL' and method 'onViewClicked'");
    target.commitLL = Utils.castView(view, R.id.asfmf_ll_commit, "field 'commitLL'", LinearLayout.class);
    // Kept only so unbind can remove the click listener.
    commitLLView = view;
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
    SettingFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call then fails the check above.
    this.target = null;

    target.contentET = null;
    target.commitLL = null;

    commitLLView.setOnClickListener(null);
    commitLLView = null;
  }
}
