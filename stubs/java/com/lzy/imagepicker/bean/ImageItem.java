// Stand-in for com.lzy.imagepicker.bean.ImageItem of an image picker library that no registry here
// serves. Written from the app's caller, which reads the picked file's path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
