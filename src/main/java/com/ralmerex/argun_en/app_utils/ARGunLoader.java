/*
 * Loads a remote image into an ImageView through Picasso, behind a lazily created singleton shared
 * across the process. loadImage shows the failure resource directly when the URL is null or empty.
 * Otherwise it starts an asynchronous Picasso request that shows the loading resource first,
 * decodes at the requested dp size converted to pixels, and falls back to the failure resource if
 * the request fails.
 */
package com.ralmerex.argun_en.app_utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralmerex.argun_en.app_application.ARGunApp;
import com.squareup.picasso.Picasso;
import com.lanrotra.zmllibrary.application.ZmlApplication;
import com.lanrotra.zmllibrary.utils.ScreenUtils;

/**
 * Picasso进行图片加载
 */
public class ARGunLoader {

    /**
     * volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile ARGunLoader imageLoader = null;

    //单例模式

    private ARGunLoader() {
    }

    public static ARGunLoader getInstance() {
        if (imageLoader == null) {
            synchronized (ARGunLoader.class) {
                // Checked again under the class lock, so two threads that both pass the first
                // check still create only one instance.
                if (imageLoader == null) {
                    imageLoader = new ARGunLoader();
                }
            }
        }
        return imageLoader;
    }

    /**
     * @param imageUrl     要加载的图片地址
     * @param loadingImg   正在加载中显示的图片
     * @param failureImg   图片加载失败要显示的图片
     * @param scaledWidth  要加载的图片宽度(dp)
     * @param scaledHeight 要加载的图片高度(dp)
     * @param targetIV     显示图片的控件
     */
    public void loadImage(String imageUrl, int loadingImg, int failureImg, int scaledWidth,
                          int scaledHeight, ImageView targetIV) {
        if (targetIV instanceof ImageView) {
            if (TextUtils.isEmpty(imageUrl)) {
                targetIV.setImageResource(failureImg);
            } else {
                // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
                // resize takes pixels, so a width of 100 dp on a density-2 screen is requested as
                // 200 px.
                Picasso.with(ZmlApplication.getContext())
                        .load(imageUrl)
                        .config(Bitmap.Config.RGB_565)
                        .resize(ScreenUtils.dp2px(ARGunApp.getContext(), scaledWidth),
                                ScreenUtils.dp2px(ARGunApp.getContext(), scaledHeight))
                        .placeholder(loadingImg)
                        .error(failureImg)
                        .into(targetIV);
            }
        } else {
            targetIV.setImageResource(failureImg);
        }

    }
}
