/*
 * Stand-in for Banner 1.4.x's ImageLoader (library not served): pages are ImageViews; the
 * subclass loads each image into its view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
