// Stand-in for the PictureSelector fork's BigImageView: shows an image from a Uri through a Fresco view (no tiling or zoom).
package com.luck.picture.lib.widget.bigimageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class BigImageView extends FrameLayout {

    private FrescoImageViewFactory factory = new FrescoImageViewFactory();
    private SimpleDraweeView mainView;

    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewFactory(FrescoImageViewFactory factory) {
        this.factory = factory;
        if (mainView != null) {
            removeView(mainView);
            mainView = null;
        }
    }

    public void showImage(Uri uri) {
        if (mainView == null) {
            mainView = factory.createMainView(getContext());
            addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mainView.setImageURI(uri);
    }
}
