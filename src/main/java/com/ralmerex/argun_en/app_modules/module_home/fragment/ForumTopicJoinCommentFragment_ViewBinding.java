/*
 * Binds the comment field and the commit text of ForumTopicJoinCommentFragment from source, and
 * sends commit clicks to onViewClicked with no argument. unbind undoes both and can run once.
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

public class ForumTopicJoinCommentFragment_ViewBinding implements Unbinder {
  private ForumTopicJoinCommentFragment target;

  private View view2131689690;

  @UiThread
  public ForumTopicJoinCommentFragment_ViewBinding(final ForumTopicJoinCommentFragment target,
      View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step, throwing if the id is missing or the view is not an
    // EditText; this field takes no listener.
    target.contentET = Utils.findRequiredViewAsType(source, R.id.aforfmjc_et_content, "field 'contentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.aforfmjc_tv_commit, "field 'commitTV' and method 'onViewClicked'");
    target.commitTV = Utils.castView(view, R.id.aforfmjc_tv_commit, "field 'commitTV'", TextView.class);
    // view2131689690 keeps the commit view only so unbind can detach its listener.
    view2131689690 = view;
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
    ForumTopicJoinCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest, so a second unbind throws at the check above.
    this.target = null;

    target.contentET = null;
    target.commitTV = null;

    view2131689690.setOnClickListener(null);
    view2131689690 = null;
  }
}
