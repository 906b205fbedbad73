/*
 * Keeps an isShow flag in step with resume and pause, and registers for EventBus so that each
 * screen extending this class receives NoticeAdolescentEvent. Only the resumed screen reacts, and
 * only when an adolescent password is saved and the event's isExplainTime is true. In that case it
 * routes to the password page with source and type extras.
 */
package com.veldalin.lingmeng.lmcore.basic.controllers

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.events.NoticeAdolescentEvent
import com.veldalin.lingmeng.common.utils.SessionUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 青少年模式的设定
 * 任何类需要使用青少年模式，继承于此类
 */
abstract class BaseAdolescentActivity : BaseViewActivity() {

    var isShow: Boolean = false//当前页面是否展示，每一个activity由他来管理是否展示


    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onPause() {
        super.onPause()
        isShow = false

    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun NoticeAdolescent(bean: NoticeAdolescentEvent) {
        // EventBus delivers the event to every registered activity in the back stack. This check
        // lets only the foreground one open the password page, so the page opens once instead of
        // once per activity.
        if (!isShow) {
            return
        }
       if (SessionUtils.getAdolescentPassword().isEmpty()) {
           return
       }     //无需处理


        // Comparing with true means any other value does nothing, including null if the property
        // is nullable.
        if (bean.isExplainTime == true) {
            ARouter.getInstance().build("/lmcore/activity/PasswordActivity").with(Bundle().apply {
                putString(IntentParamKey.SOURCE.name, "adolescent")
                putString("TYPE", "OPEN_ADDICTION")
            }).navigation()
        }
    }
}
