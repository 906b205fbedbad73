// Stand-in for SVGAPlayer SVGADynamicEntity: texts to draw in place of named images of an animation.
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    private final Map<String, String> dynamicText = new HashMap<>();
    private final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}
