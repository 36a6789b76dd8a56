/*
 * Adapter for the banner library's ImageLoader. Each banner image goes to PGImageLoader's Picasso
 * path, with the loading and fallback resources given at construction. displayImage casts path to
 * String, so banner data must be URL strings.
 */
package com.lanrotra.zmllibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private int loadingImage;
    private int defaultImage;
    public BannerImageLoader(int loadingImg,int defaultImage) {
        this.loadingImage=loadingImg;
        this.defaultImage=defaultImage;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        PGImageLoader.getInstance().picassoLoadUrl((String)path,loadingImage,defaultImage,imageView);
    }
}
