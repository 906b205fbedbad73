package com.veldalin.lingmeng.common.bean.events

//动画通知
class AnimatorEvent
