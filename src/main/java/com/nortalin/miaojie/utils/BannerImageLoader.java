/*
 * Connects the banner library's loader to the app-wide image loader. Each path is cast to a
 * String, so paths must be Strings. The image is shown center-cropped to fill the slide.
 */
package com.nortalin.miaojie.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nortalin.miaojie.MyApplication;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		MyApplication.imageLoader.displayImage((String) path,imageView);
    }
}
