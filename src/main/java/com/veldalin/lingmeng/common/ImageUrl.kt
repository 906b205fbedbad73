/*
 * Holds one relative image path, with no host, for the one-yuan activity explanation image.
 */
package com.veldalin.lingmeng.common

object ImageUrl {
    /**
     * 1元钟活动 解释图
     */
    const val ONE_YUAN_EXPLAIN = "lm/activity/usergrow/firstRechareExplain_new.png"
}
