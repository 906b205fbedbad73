package com.veldalin.lingmeng.common.bean.beans

/**
 * 主题房间变化的推送
 */
class ProgramRoomBean
