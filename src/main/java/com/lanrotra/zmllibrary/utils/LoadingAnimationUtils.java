package com.lanrotra.zmllibrary.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Singleton that caches the first AnimationDrawable it reads. A later setmImageView does not
 * replace the cached animation.
 */
public class LoadingAnimationUtils {

    private static volatile LoadingAnimationUtils loadingAnimationUtils = null;
    private AnimationDrawable loadingAnimation = null;
    private LoadingAnimationUtils() {

    }

    private ImageView mImageView = null;

    public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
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
            // The view's drawable must be an AnimationDrawable or this cast throws
            // ClassCastException.
            loadingAnimation=(AnimationDrawable) mImageView.getDrawable();
        }
        // Starts only when idle, leaving an animation that is already running untouched.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    public void stopAnimation(){
        if (loadingAnimation==null){
            loadingAnimation=(AnimationDrawable) mImageView.getDrawable();
        }
        if (loadingAnimation.isRunning()){
            loadingAnimation.stop();
        }else {
            loadingAnimation.stop();
        }
    }
}
