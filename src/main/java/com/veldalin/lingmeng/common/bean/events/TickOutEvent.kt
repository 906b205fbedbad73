package com.veldalin.lingmeng.common.bean.events

//被踢下线弹框显示通知
class TickOutEvent(var message: String){

}
