/*
 * Process-wide image loader that sends requests to Picasso or Glide. Every method first checks the
 * URL: a null or empty URL sets failureImg at once, with no library call. Otherwise the library
 * shows loadingImg while loading and failureImg on error. The Picasso path fetches network URLs
 * and skips the memory cache. The Glide paths load either a File built from the string or the
 * string itself, and one overload uses a caller's context in place of ZmlApplication's.
 */
package com.lanrotra.zmllibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.lanrotra.zmllibrary.application.ZmlApplication;

import java.io.File;

public class PGImageLoader {

   private static volatile  PGImageLoader imageLoader=null;
    private PGImageLoader() {

    }

    /**
     * Double-checked locking creates one instance; the class holds no state, so every caller gets
     * the same behaviour.
     */
    public static PGImageLoader getInstance() {
        if (imageLoader == null) {
            synchronized (PGImageLoader.class) {
                if (imageLoader == null) {
                    imageLoader = new PGImageLoader();
                }
            }
        }
        return imageLoader;
    }


    /**
     * Picasso加载网络图片
     *
     * @param imageUrl
     * @param loadingImg
     * @param failureImg
     * @param targetIV
     */
    public void picassoLoadUrl(String imageUrl, int loadingImg, int failureImg, ImageView targetIV) {
        if (targetIV instanceof ImageView) {
            // TextUtils.isEmpty is true for both null and "", so either one shows failureImg
            // without a request.
            if (TextUtils.isEmpty(imageUrl)) {
                targetIV.setImageResource(failureImg);
            } else {
                // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the decoded image out
                // of that cache, so every call decodes again. RGB_565 uses 2 bytes per pixel
                // instead of the 4 of ARGB_8888, and drops alpha.
                Picasso.with(ZmlApplication.getContext())
                        .load(imageUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)//重要
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(loadingImg)
                        .error(failureImg)
                        .into(targetIV);
            }
        } else {
            targetIV.setImageResource(failureImg);
        }
    }

    /**
     * Glide加载本地或网络图片
     *
     * @param imageUrl
     * @param loadingImg
     * @param failureImg
     * @param targetIV
     */
    public void glideLoad(String imageUrl, boolean isLoclImage, int loadingImg, int failureImg, ImageView targetIV) {
        if (targetIV instanceof ImageView) {
            if (TextUtils.isEmpty(imageUrl)) {
                targetIV.setImageResource(failureImg);
            } else {
                // When true, imageUrl is treated as a file path; otherwise Glide resolves it as a URL
                // string.
                if (isLoclImage) {
                    File imgFile = new File(imageUrl);
                    if (imgFile == null) {
                        imgFile = new File(imageUrl);
                    }
                    // placeholder shows while the image loads; error replaces it when the file is
                    // missing or cannot be decoded.
                    Glide.with(ZmlApplication.getContext()).load(imgFile).placeholder(loadingImg).error(failureImg).into(targetIV);
                } else {
                    Glide.with(ZmlApplication.getContext()).load(imageUrl).placeholder(loadingImg).error(failureImg).into(targetIV);
                }
            }
        } else {
            targetIV.setImageResource(failureImg);
        }
    }

    /**
     * @param isLoclImage 是否是本地图片
     * @param imageUrl    图片地址
     * @param loadingImg  加载中显示的图片
     * @param failureImg  加载失败显示的图片
     * @param targetIV    目标图片
     */
    public void loadImage(boolean isLoclImage, String imageUrl, int loadingImg, int failureImg, ImageView targetIV) {
        if (targetIV instanceof ImageView) {
            if (TextUtils.isEmpty(imageUrl)) {
                targetIV.setImageResource(failureImg);
            } else {
                // Same behaviour as glideLoad; only the argument order differs.
                if (isLoclImage) {
                    File imgFile = new File(imageUrl);
                    if (imgFile == null) {
                        imgFile = new File(imageUrl);
                    }
                    Glide.with(ZmlApplication.getContext()).load(imgFile).placeholder(loadingImg).error(failureImg).into(targetIV);
                } else {
                    Glide.with(ZmlApplication.getContext()).load(imageUrl).placeholder(loadingImg).error(failureImg).into(targetIV);
                }
            }
        } else {
            targetIV.setImageResource(failureImg);
        }
    }

    /**
     * Same flow as the other overload, but Glide is bound to mContext, so requests follow that
     * context's lifecycle (an Activity's, for example) instead of the application's.
     */
    public void loadImage(Context mContext, boolean isImageLocal, String imageUrl, int loadingImg, int failureImg, ImageView targetIV) {
        if (targetIV instanceof ImageView) {
            if (TextUtils.isEmpty(imageUrl)) {
                targetIV.setImageResource(failureImg);
            } else {
                if (isImageLocal) {
                    File imgFile = new File(imageUrl);
                    if (imgFile == null) {
                        imgFile = new File(imageUrl);
                    }
                    Glide.with(mContext).load(imgFile).placeholder(loadingImg).error(failureImg).into(targetIV);
                } else {
                    Glide.with(mContext).load(imageUrl).placeholder(loadingImg).error(failureImg).into(targetIV);
                }
            }
        } else {
            targetIV.setImageResource(failureImg);
        }
    }
}
