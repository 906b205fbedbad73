package com.veldalin.lingmeng.common.bean.form

/**
 * 进入聊天室（带密码的房间需 password）
 */
class EnterChatRoomForm(var password: String?, var chatRoomId: String) : SessionForm()
