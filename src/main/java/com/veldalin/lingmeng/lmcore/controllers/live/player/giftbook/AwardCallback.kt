/*
 * Receives the atlas info once its award claim has succeeded.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import com.veldalin.lingmeng.common.bean.beans.GiftBookAtlasInfo

interface AwardCallback {
    fun onSuccess(info: GiftBookAtlasInfo)
}
