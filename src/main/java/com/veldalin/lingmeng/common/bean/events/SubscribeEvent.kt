package com.veldalin.lingmeng.common.bean.events

/**
 * 关注事件
 */
class SubscribeEvent (var programId: Int, var isSubscribed: Boolean,var isError:Boolean=false)
