/*
 * Maps a template bean to a DanmuEvent for the map step in DanmuListObserver. It copies the
 * template fields one to one, but always sets the snatch-treasure background drawable. The picture
 * comes from the context's head picture.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.DanmuEvent
import com.veldalin.lingmeng.lmcore.R

internal val TplToDanmuEvent: (TplBean) -> DanmuEvent = { it ->
    DanmuEvent().apply {
        this.textParams = it.textParams
        this.context = it.context
        this.useBold = it.useBold
        this.useBg = it.useBg
        this.textTpl = it.textTpl
        this.realTxt = it.realTxt
        this.paramIndexInRealText = it.paramIndexInRealText
        this.styleParamMap = it.styleParamMap
        this.display = it.display
        this.userInfo = it.userInfo
        this.finalProcessed = it.finalProcessed
        this.danmuBg = R.drawable.lm_core_bg_shape_snatch_treasure_2
        // A null context or a null head picture both give an empty string.
        this.danmuPic = it.context?.headPic ?: ""
    }
}
