/*
 * Scales each item by its distance from the center: full maximum at 0, falling linearly to the
 * minimum at one item away or more. Both axes use the item's center as pivot. The Builder stores
 * both ends and computes their difference only when build is called.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform;

import android.view.View;

/**
 * 中间的一项原大小，越往两边越小，最小缩到 minScale
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    /**
     * The defaults range from 0.8 to 1.0.
     */
    private float maxMinDiff = 0.2f;
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float closenessToCenter = 1f - Math.min(1f, Math.abs(position));
        // For example, position -0.25 gives closeness 0.75 and scale 0.8 + 0.2 × 0.75 = 0.95.
        float scale = minScale + maxMinDiff * closenessToCenter;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();
        private float maxScale = 1f;

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            maxScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            // Computed here, so setMinScale and setMaxScale may be called in any order.
            transformer.maxMinDiff = maxScale - transformer.minScale;
            return transformer;
        }
    }
}
