/*
 * Builds a new DanmuEvent from a TplBean by assigning the eleven fields they share, one to one,
 * with no conversion.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.DanmuEvent

import io.reactivex.functions.Function

object DinosaurTplToDanmuMapper : Function<TplBean, DanmuEvent> {

    override fun apply(it: TplBean): DanmuEvent =
        DanmuEvent().apply {
            textParams = it.textParams
            context = it.context
            useBold = it.useBold
            useBg = it.useBg
            textTpl = it.textTpl
            realTxt = it.realTxt
            paramIndexInRealText = it.paramIndexInRealText
            styleParamMap = it.styleParamMap
            display = it.display
            userInfo = it.userInfo
            finalProcessed = it.finalProcessed
        }
}
