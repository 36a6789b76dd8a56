/*
 * Stand-in for the ImageSelector library's (com.yuyh.library.imgsel, not served by any registry) ImageLoader:
 * how the picker shows a picture's thumbnail.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
