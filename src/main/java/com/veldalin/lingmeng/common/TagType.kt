/*
 * String tag values whose text is shorter than the constant names.
 */
package com.veldalin.lingmeng.common

object TagType {
    /**
     * 热门的
     */
    const val HOT: String = "Hot"
    /**
     * 推荐的
     */
    const val RECOMMEMD: String = "Recom"


}
