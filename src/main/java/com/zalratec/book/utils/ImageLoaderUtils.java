package com.zalratec.book.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.zalratec.book.base.Constant;

/**
 * Image loading with Glide. Book covers and avatars come as paths on the image and avatar hosts;
 * a value that is already a full URL is used as it is.
 */
public class ImageLoaderUtils {

    private static String url(String host, String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return host + path;
    }

    /** A book cover, path on Constant.Base_IMG_URL. */
    public static void loadImg(String path, ImageView imageView) {
        loadImg2(url(Constant.Base_IMG_URL, path), imageView);
    }

    /** An image at a full URL (banners, ads). */
    public static void loadImg2(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /** The user's avatar, path on Constant.Base_AVATAR_URL; a new Constant.imgRandom loads it afresh. */
    public static void loadImg3(String path, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(imageView.getContext().getApplicationContext()).load(url(Constant.Base_AVATAR_URL, path))
                .signature(new StringSignature(String.valueOf(Constant.imgRandom)))
                .into(imageView);
    }
}
