/*
 * Starts and stops the frame animation of one ImageView through a shared instance. Callers get the
 * instance from getLoadingUtils, call setmImageView first, then call startAnimation or
 * stopAnimation. Both methods fetch and cast the view's drawable on first use. The view must
 * therefore hold an AnimationDrawable and must not yet have been collected.
 */
package com.lanrotra.zmllibrary.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Singleton that caches the AnimationDrawable of the view last set. A later setmImageView drops
 * the cached animation, and the view is held weakly so a closed screen is not kept.
 */
public class LoadingAnimationUtils {

    private static volatile LoadingAnimationUtils loadingAnimationUtils = null;
    private AnimationDrawable loadingAnimation = null;
    private LoadingAnimationUtils() {

    }

    private WeakReference<ImageView> mImageView = null;

    public void setmImageView(ImageView mImageView) {
        this.mImageView = new WeakReference<>(mImageView);
        loadingAnimation = null;
    }


    public static LoadingAnimationUtils getLoadingUtils() {
        if (loadingAnimationUtils == null) {
            synchronized (LoadingAnimationUtils.class) {
                if (loadingAnimationUtils == null) {
                    loadingAnimationUtils = new LoadingAnimationUtils();
                }
            }
        }
        return loadingAnimationUtils;

    }

    public void startAnimation() {
        if (loadingAnimation==null){
            // The cast throws ClassCastException when the drawable is not an AnimationDrawable.
            // get() returns null once the weakly held view has been collected.
            loadingAnimation=(AnimationDrawable) mImageView.get().getDrawable();
        }
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    public void stopAnimation(){
        if (loadingAnimation==null){
            loadingAnimation=(AnimationDrawable) mImageView.get().getDrawable();
        }
        if (loadingAnimation.isRunning()){
            loadingAnimation.stop();
        }else {
            loadingAnimation.stop();
        }
    }
}
