/*
 * Flags whether an atlas entry shows and whether an award is collectable.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftBookEnterAtlasInfo {
    var isShow: Boolean = false
    var canGettingAward: Boolean = false
}
