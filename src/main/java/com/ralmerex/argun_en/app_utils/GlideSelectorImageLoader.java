/*
 * Adapts the image selector library's ImageLoader interface to PGImageLoader, showing the app
 * launcher icon both while a picture loads and when loading fails.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.widget.ImageView;

import com.ralmerex.argun_en.R;
import com.yuyh.library.imgsel.ImageLoader;
import com.lanrotra.zmllibrary.utils.PGImageLoader;

/**
 * 描述：imgsel_selector 的图片加载
 */

public class GlideSelectorImageLoader implements ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        PGImageLoader.getInstance().loadImage(true, path, R.mipmap.ic_launcher, R.mipmap
                .ic_launcher, imageView);
    }
}
