package com.veldalin.lingmeng.common.interfaces.services

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The live streaming engine's service (route /ZEGO/service/ZegoService).
 */
interface ZegoService : IProvider {
    fun refreshUserInfo()
}
