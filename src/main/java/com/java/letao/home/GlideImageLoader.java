package com.java.letao.home;

import android.content.Context;
import android.widget.ImageView;

import com.java.letao.utils.ImageLoaderUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: each banner path is an image URL, loaded with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderUtils.display(context, imageView, (String) path);
    }
}
