// Stand-in for the banner library's image loader: Banner hands it each image and the ImageView to show it in.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
