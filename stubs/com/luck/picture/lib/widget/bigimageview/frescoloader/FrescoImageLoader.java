// Stand-in for the PictureSelector fork's FrescoImageLoader: images are loaded by Fresco (served).
package com.luck.picture.lib.widget.bigimageview.frescoloader;

import android.content.Context;

import com.luck.picture.lib.widget.bigimageview.ImageLoader;

public final class FrescoImageLoader implements ImageLoader {

    private FrescoImageLoader() {
    }

    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader();
    }
}
