/*
 * Binds the start-game text and the player RecyclerView of RealGameGameRoomFragment from source.
 * Only the start text gets a click listener, which calls onViewClicked without the view. unbind
 * clears both fields and that listener, and may run once.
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

public class RealGameGameRoomFragment_ViewBinding implements Unbinder {
    private RealGameGameRoomFragment target;

    private View viewStartGame;

    @UiThread
    public RealGameGameRoomFragment_ViewBinding(final RealGameGameRoomFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.argfmgr_tv_start_game, "field 'startGameTV' and method 'onViewClicked'");
        target.startGameTV = Utils.castView(view, R.id.argfmgr_tv_start_game, "field 'startGameTV'", TextView.class);
        // Held so unbind can detach the listener; the RecyclerView needs no such field because no
        // listener is set on it.
        viewStartGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Looked up after the listener is set, so a missing argfmgr_rcv_playsers id throws here
        // with startGameTV already bound.
        target.playerRCV = Utils.findRequiredViewAsType(source, R.id.argfmgr_rcv_playsers, "field 'playerRCV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealGameGameRoomFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so a repeat call fails the check above.
        this.target = null;

        target.startGameTV = null;
        target.playerRCV = null;

        viewStartGame.setOnClickListener(null);
        viewStartGame = null;
    }
}
