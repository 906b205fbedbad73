package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 用户发起的请求参数类
 */
class UserServiceForm (
        /**
         * 客服编码
         */
        var serviceCode:String= "",
        /**
         * 节目id
         */
        var programId:Int=-1,

        /**
         * 前端登录用户ID
         */
        var userId:Int=-1,

        /**
         * 昵称（用于客户端没有登录，进行初始化用户）
         */
        var nickname:String="",
        /**
         * 对方用户id
         */
        var targetUserId:Int=-1,
        /**
         * 所选时长（秒数）
         */
        var seconds:Int=-1,
        /**
         * 不加入黑名单的原因
         */
        var reason:String = "",
        /**
         * item的key
         */
        var itemKey:String = ""
): Serializable{

}
