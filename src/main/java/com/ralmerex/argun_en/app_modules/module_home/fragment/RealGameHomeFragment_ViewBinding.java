/*
 * Binds three views of RealGameHomeFragment: the create and join layouts and the help image. A
 * click on any of them goes to onViewClicked with the clicked view, so that method tells them
 * apart by the view it gets. unbind clears the three fields, the listeners and the kept views, and
 * may run once.
 */
package com.ralmerex.argun_en.app_modules.module_home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmerex.argun_en.R;

public class RealGameHomeFragment_ViewBinding implements Unbinder {
    private RealGameHomeFragment target;

    private View viewCreate;

    private View viewJoin;

    private View viewHelp;

    @UiThread
    public RealGameHomeFragment_ViewBinding(final RealGameHomeFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing, and castView throws if the view is not a
        // RelativeLayout, before any later view is bound.
        view = Utils.findRequiredView(source, R.id.argfmh_ll_create, "field 'createRL' and method 'onViewClicked'");
        target.createRL = Utils.castView(view, R.id.argfmh_ll_create, "field 'createRL'", RelativeLayout.class);
        // viewCreate, viewJoin and viewHelp keep the views only for unbind, which must detach each
        // listener.
        viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.argfmh_ll_join, "field 'joinRL' and method 'onViewClicked'");
        target.joinRL = Utils.castView(view, R.id.argfmh_ll_join, "field 'joinRL'", RelativeLayout.class);
        viewJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.argfmh_iv_help, "field 'helpIV' and method 'onViewClicked'");
        target.helpIV = Utils.castView(view, R.id.argfmh_iv_help, "field 'helpIV'", ImageView.class);
        viewHelp = view;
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
        RealGameHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the cleanup, so a second unbind throws at the check.
        this.target = null;

        target.createRL = null;
        target.joinRL = null;
        target.helpIV = null;

        // Each listener holds the fragment; removing them lets the views outlive the fragment
        // without keeping it reachable.
        viewCreate.setOnClickListener(null);
        viewCreate = null;
        viewJoin.setOnClickListener(null);
        viewJoin = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
    }
}
