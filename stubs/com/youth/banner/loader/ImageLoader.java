// Stand-in for banner's image loader base (com.youth.banner.loader.ImageLoader, not served by any
// registry): a subclass loads one banner image into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
