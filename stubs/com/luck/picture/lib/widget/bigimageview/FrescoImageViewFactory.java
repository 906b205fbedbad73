// Stand-in for the PictureSelector fork's FrescoImageViewFactory: makes the Fresco view a big image view shows its image in.
package com.luck.picture.lib.widget.bigimageview;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageViewFactory {
    public SimpleDraweeView createMainView(Context context) {
        return new SimpleDraweeView(context);
    }
}
