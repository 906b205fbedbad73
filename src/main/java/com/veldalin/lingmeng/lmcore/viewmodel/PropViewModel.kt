package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

/**
 * 直播间道具：作用域是直播间的Activity
 */
class PropViewModel : BaseViewModel()
