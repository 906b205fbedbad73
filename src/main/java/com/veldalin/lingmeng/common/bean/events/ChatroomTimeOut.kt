package com.veldalin.lingmeng.common.bean.events

//聊天室了长时间没有消息的通知
class ChatroomTimeOut
