package com.veldalin.lingmeng.common.bean.events

/**
 * 融云连接事件
 */
class RongConnectEvent(var state: String) {

}
