/*
 * Handles the PK guess end message by showing its pkGuessResult text as a toast and touching no
 * other state.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.PkGuessResult
import com.veldalin.lingmeng.common.utils.ToastUtils

class PkGuessEndProcessor : MessageProcessor.PkGuessEndMessageProcessor {

    override fun process(data: PkGuessResult) {
        ToastUtils.show(data.pkGuessResult)
    }
}
