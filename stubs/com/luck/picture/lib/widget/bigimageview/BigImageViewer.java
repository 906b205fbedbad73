// Stand-in for the PictureSelector fork's BigImageViewer: set up with an image loader; big image views load through Fresco.
package com.luck.picture.lib.widget.bigimageview;

public final class BigImageViewer {
    public static void initialize(ImageLoader imageLoader) {
    }
}
