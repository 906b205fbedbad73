package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

/**
 * 隐藏头部动画的回调，空实现
 */
internal val PlayerViewManagerHideHeaderForAnimation = {
}
