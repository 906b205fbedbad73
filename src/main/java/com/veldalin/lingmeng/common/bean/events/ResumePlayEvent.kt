package com.veldalin.lingmeng.common.bean.events

/**
 * 恢复全屏播放器
 */
class ResumePlayEvent
