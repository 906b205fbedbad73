package com.veldalin.lingmeng.common.bean.form

/**心聊登录参数
 */
class HeartChatLoginForm(//昵称
        var nickname: String = "",
        //头像
        var headPic: String = "",
        //openId
        var openId: String = "",
        //0未知，1男，2女
        var sex: String = "0"
)
