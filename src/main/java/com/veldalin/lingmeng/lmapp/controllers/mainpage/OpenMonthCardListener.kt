/*
 * Turns a month-card message into the month award dialog and queues it in OrderDialogManager's
 * global order. The bundle depends on monthCardOpen: a newly opened card gets the dredge type, the
 * open info and a success title, while a renewal gets the recharge type and a title containing the
 * day count.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.OpenMonthCardMessage
import com.veldalin.lingmeng.common.manager.OrderDialogManager

internal class OpenMonthCardListener : MessageProcessor.OpenMonthCardProcessor {
    override fun process(data: OpenMonthCardMessage) {
        val bundle = Bundle()
        if (data.monthCardOpen) {
            bundle.putString(IntentParamKey.TYPE.name, "type_dredge")
            bundle.putSerializable(IntentParamKey.STRING.name, data.monthCardOpenInfo)
            bundle.putSerializable(IntentParamKey.TITLE.name, "您已成功开通羚萌月卡")
        } else {
            bundle.putString(IntentParamKey.TYPE.name, "type_recharge")
            // For example, monthCardOpenDays of 30 yields a title saying the card was renewed for
            // 30 days; no open info is put in this branch.
            bundle.putSerializable(IntentParamKey.TITLE.name, "您已成功续费${data.monthCardOpenDays}天羚萌月卡")
        }
        val fragment = ARouter.getInstance().build("/lmcore/fragment/NewMonthAwardDialogFragment").with(bundle).navigation() as? BaseDialogFragment
        OrderDialogManager.addGlobalOrderDialog(fragment)
    }
}
