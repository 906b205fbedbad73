/*
 * One no-argument callback; implementers react when the rotation ends.
 */
package com.veldalin.lingmeng.lmcore.basic.interface_

/**
 * 广告轮换切换完毕的监听
 */
interface BannerRotationFinishListener {

    fun onFinish()

}
