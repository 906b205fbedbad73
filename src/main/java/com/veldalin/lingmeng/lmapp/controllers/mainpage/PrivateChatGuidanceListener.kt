/*
 * Handles the private-chat guidance message. The bean is always stored in the shared
 * LingMengViewModel as fastPrivateBean. Unless the current activity is a PlayerActivity, the fast
 * private dialog fragment is then shown on the current activity, provided it is an
 * AppCompatActivity.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.PrivateChatGuidanceBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.LingMengViewManager
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

internal class PrivateChatGuidanceListener : MessageProcessor.PrivateChatGuidanceProcessor {

    override fun process(data: PrivateChatGuidanceBean) {
        //更新引导语
        val activity = CommonInit.instance.getCurrentActivity()
        // The bean is stored before the activity check, so the guidance is updated even when no
        // dialog is shown.
        LingMengViewManager.mLingMengViewModel.fastPrivateBean = data
        if (activity !is PlayerActivity) {
            val f = CommonInit.instance.getCurrentActivity() as? AppCompatActivity
            f?.let {
                val fragment = ARouter.getInstance().build("/lmapp/fragment/FastPrivateFragment").navigation() as? DialogFragment
                fragment?.show(it.supportFragmentManager, "FastPrivateFragment")
            }
        }
    }

}
