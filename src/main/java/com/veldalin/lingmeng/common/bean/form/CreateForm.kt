package com.veldalin.lingmeng.common.bean.form

/**
 * 创建聊天室
 */
class CreateForm(var roomName: String) : SessionForm()
