package com.veldalin.lingmeng.common.bean.beans

/**
 * 房间上榜的推送，转发到 EventBus
 */
class ProgramLandingBean
