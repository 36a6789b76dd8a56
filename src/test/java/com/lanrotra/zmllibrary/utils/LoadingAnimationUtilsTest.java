/*
 * Tests the LoadingAnimationUtils singleton with image views that show an animation-list drawable.
 * After the view is switched, start has to run only the newest view's animation. After stop, and
 * once the test drops its own reference, the view has to become collectable, so the singleton may
 * keep no strong reference to it.
 */
package com.lanrotra.zmllibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.lanrotra.zmllibrary.R;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingAnimationUtilsTest {

    /**
     * An animation-list resource yields an AnimationDrawable, which the casts in the assertions
     * depend on.
     */
    private static ImageView animatedView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageResource(R.drawable.dialog_loading_animation_list);
        return view;
    }

    @Test
    public void animatesTheViewSetLast() {
        LoadingAnimationUtils utils = LoadingAnimationUtils.getLoadingUtils();
        ImageView first = animatedView();
        utils.setmImageView(first);
        utils.startAnimation();
        utils.stopAnimation();

        ImageView second = animatedView();
        utils.setmImageView(second);
        utils.startAnimation();
        assertTrue(((AnimationDrawable) second.getDrawable()).isRunning());
        // The first view stays stopped: start after the switch must act only on the view set last.
        assertFalse(((AnimationDrawable) first.getDrawable()).isRunning());
        utils.stopAnimation();
    }

    @Test
    public void keepsNoViewOfAClosedScreen() throws Exception {
        ImageView view = animatedView();
        WeakReference<ImageView> closed = new WeakReference<>(view);
        LoadingAnimationUtils.getLoadingUtils().setmImageView(view);
        LoadingAnimationUtils.getLoadingUtils().startAnimation();
        LoadingAnimationUtils.getLoadingUtils().stopAnimation();
        // After this line the weak reference is the test's only handle on the view.
        view = null;

        // System.gc is only a request, so the loop tries up to 20 times with 50 ms pauses, about
        // one second in all, and stops early once the view is cleared.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }
}
