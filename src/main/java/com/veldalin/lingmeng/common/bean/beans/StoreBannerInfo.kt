/*
 * Serializable pair of image URL strings, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Description:商店靓号 banner
 */
class StoreBannerInfo : Serializable {
    var masterUrl: String = ""//剧照
    var prettyUrl: String = ""//艺术字
}
