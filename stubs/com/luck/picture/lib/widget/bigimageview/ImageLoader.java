// Stand-in for the PictureSelector fork's BigImageViewer ImageLoader: what BigImageViewer is initialised with.
package com.luck.picture.lib.widget.bigimageview;

public interface ImageLoader {
}
