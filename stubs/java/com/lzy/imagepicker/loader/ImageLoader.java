// Stand-in for com.lzy.imagepicker.loader.ImageLoader of an image picker library that no registry
// here serves: the app hands the picker its own loader to draw the thumbnails.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
