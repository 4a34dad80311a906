// Stand-in for com.lzy.imagepicker.view.CropImageView of an image picker library that no registry
// here serves. The app only names its crop styles, so only they are here; ImageGridActivity crops.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
