package com.veldalin.lingmeng.common.happybubble;

/**
 * 漂浮范围：
 * AROUND - 围绕中间想
 * UP_AND_DOWN - 只在上下飘
 * LEFT_AND_RIGHT - 只在左右段
 */
public enum Auto {
    /**
     * Declaration order fixes the ordinals, so reordering changes any stored ordinal value.
     */
    AROUND,
    UP_AND_DOWN,
    LEFT_AND_RIGHT
}
