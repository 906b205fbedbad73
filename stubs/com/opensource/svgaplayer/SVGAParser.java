// Stand-in for SVGAPlayer SVGAParser: the SVGA renderer is not rebuilt here, so every decode reports an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        fail(callback);
    }

    private static void fail(final ParseCompletion callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onError);
    }
}
