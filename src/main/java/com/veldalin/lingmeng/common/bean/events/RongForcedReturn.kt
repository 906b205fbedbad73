package com.veldalin.lingmeng.common.bean.events

//融云被踢出后，重新连接导致被主动断开
class RongForcedReturn
