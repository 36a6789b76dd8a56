/*
 * Connects ForumTopicCommentFragment to its layout. The constructor finds the join-comment text
 * and the comment list in the given root view and stores them in the fragment's fields. It sends
 * clicks on the text to onViewClicked through a debouncing listener. unbind reverses this once,
 * nulling the fragment's view fields and removing the click listener.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ForumTopicCommentFragment_ViewBinding implements Unbinder {
  private ForumTopicCommentFragment target;

  /**
   * Keeps the clickable view so unbind can still remove its listener after the fragment's field
   * has been nulled.
   */
  private View view2131689678;

  @UiThread
  public ForumTopicCommentFragment_ViewBinding(final ForumTopicCommentFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aforfmhfmh_tv_comment, "field 'joinCommentTV' and method 'onViewClicked'");
    target.joinCommentTV = Utils.castView(view, R.id.aforfmhfmh_tv_comment, "field 'joinCommentTV'", TextView.class);
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commentXRCV = Utils.findRequiredViewAsType(source, R.id.aforfmtc_xrcv_comment, "field 'commentXRCV'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumTopicCommentFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of running the
    // cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinCommentTV = null;
    target.commentXRCV = null;

    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
