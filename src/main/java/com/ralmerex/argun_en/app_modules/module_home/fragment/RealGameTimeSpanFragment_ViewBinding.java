/*
 * Binds RealGameTimeSpanFragment's view fields and its create-button click, and clears them again
 * in unbind. The constructor finds each view by id in the source view and stores it on the target;
 * ButterKnife's required lookups throw if a view is missing or has the wrong type. The create
 * button gets a DebouncingOnClickListener that calls onViewClicked. unbind works once: it nulls
 * the fields, removes the click listener and throws on any later call.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_widget.FlowRadioGroup;

/**
 * 用作butterKnife的反绑定
 */

public class RealGameTimeSpanFragment_ViewBinding implements Unbinder {
    private RealGameTimeSpanFragment target;

    /**
     * Holds the create button so unbind can detach its click listener.
     */
    private View view2131689799;

    @UiThread
    public RealGameTimeSpanFragment_ViewBinding(final RealGameTimeSpanFragment target, View source) {
        this.target = target;

        View view;
        target.timespanRCV = Utils.findRequiredViewAsType(source, R.id.argfmts_rcv_timespan, "field 'timespanRCV'", RecyclerView.class);
        // The create button is looked up once and serves both as the createTV field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.argfmts_tv_create, "field 'createTV' and method 'onViewClicked'");
        target.createTV = Utils.castView(view, R.id.argfmts_tv_create, "field 'createTV'", TextView.class);
        view2131689799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.argfmts_rcv_title, "field 'title'", TextView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_num, "field 'mRadioGroup'", FlowRadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealGameTimeSpanFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.timespanRCV = null;
        target.createTV = null;
        target.title = null;
        target.mRadioGroup = null;

        view2131689799.setOnClickListener(null);
        view2131689799 = null;
    }
}
