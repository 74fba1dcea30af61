package com.java.letao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.java.letao.R;

/**
 * Loads image URLs into ImageViews with Glide, with the app's loading and failure images.
 */
public class ImageLoaderUtils {
    private static final RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_image_loadfail).lock();

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(OPTIONS).into(imageView);
    }

    /** As a Bitmap: a CircleImageView cannot show animated or transition drawables. */
    public static void displayCircleImageView(Context context, ImageView imageView, String url) {
        Glide.with(context).asBitmap().load(url).apply(OPTIONS).into(imageView);
    }

    /** Scaled to width pixels, keeping the aspect ratio. */
    public static void displayWidth(Context context, ImageView imageView, String url, int width) {
        Glide.with(context).load(url).apply(OPTIONS).override(width, Target.SIZE_ORIGINAL).into(imageView);
    }
}
