package com.veldalin.lingmeng.common.bean.events

/**
 * Function: 打开宝箱通知
 */
class OpenBoxEvent {
}
