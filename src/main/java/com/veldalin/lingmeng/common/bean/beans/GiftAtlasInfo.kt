/*
 * Holds whether a gift atlas is shown and its gift count.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftAtlasInfo {
    var isShow = false
    var giftCount = 0
}
