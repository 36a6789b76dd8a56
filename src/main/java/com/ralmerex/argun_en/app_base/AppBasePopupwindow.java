/*
 * Builds each popup in its constructor: inflates the subclass layout, runs the hooks, then sets it
 * as content at full width and wrapped height. It is focusable and has a transparent background
 * drawable.
 */
package com.ralmerex.argun_en.app_base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: inflates the layout, then initData, initView, initParams, addListener.
 */
public abstract class AppBasePopupwindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    protected View rootView;

    public AppBasePopupwindow(Context context) {
        super(context);
        mContext = context;
        // The hooks run from the super constructor, before a subclass's own field initialisers, so
        // they must not rely on fields the subclass sets.
        rootView = LayoutInflater.from(context).inflate(initialLayoutId(), null);
        initData();
        initView();
        initParams();
        addListener();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    protected abstract int initialLayoutId();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initParams() {
    }

    protected void addListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showPop(View parent, int gravity) {
        // Shows at the given gravity within the parent's window with no offset; the parent
        // supplies the window token.
        showAtLocation(parent, gravity, 0, 0);
    }

    public void hidePop() {
        dismiss();
    }
}
