package com.veldalin.lingmeng.common

/**
 * 用户中心菜单类型
 * @param TYPE_MY_SOCIAL 我的关注
 * @param TYPE_MY_CAR 我的坐骑
 * @param TYPE_SIGNIN 签到
 * @param TYPE_PRIVILEGE 特权
 * @param TYPE_MY_PRETTY_NUM 我的靓号
 * @param TYPE_MY_BADGE 我的勋章
 * @param TYPE_ABOUTUS 关于缘神
 * @param TYPE_HELP_NOTIVE 帮助说明
 * @param TYPE_MY_CARD 我的卡券
 * @param TYPE_CUSTOMER 在线客服
 * @param TYPE_CONSOCIATION 商务合作
 */
object UserCenterTypes {
       /**
        * Values are PascalCase strings, and several differ from their constant names.
        */
       const val TYPE_MY_SOCIAL = "MySocial"
       const val TYPE_MY_CAR = "MyCar"
       const val TYPE_MY_CARD = "MyCard"
       /**
        * The value is "Sign", the same string as TaskAchievementType.Sign, not "SignIn" as in
        * MenuActionType.SIGNIN.
        */
       const val TYPE_SIGNIN = "Sign"
       const val TYPE_PRIVILEGE = "Privilege"
       const val TYPE_MY_PRETTY_NUM = "MyPrettyNum"
       const val TYPE_MY_BADGE = "MyBadge"
       const val TYPE_ABOUTUS = "AboutUs"
       const val TYPE_HELP_NOTIVE = "HelpNotice"
       const val TYPE_CUSTOMER = "Customer"
       /**
        * The value "EnterAndCooperation" does not follow this constant's name.
        */
       const val TYPE_CONSOCIATION = "EnterAndCooperation"
       /** 主播收入*/
       const val LIVE_INCOME = "LiveIncome"
       /** 我的粉丝团*/
       const val TYPE_MY_FANS_GROUP = "FansGroup"

       /**
        * 猫币兑换商城 MocoinShop moo币商城
        */
       const val TYPE_MOCOIN_SHOP = "MocoinShop"

       /**
        * 猫社Mall  样式装扮商城入口
        */
       const val DRESS = "Dress"

       /**
        * 福利中心WelfareCenter
        */
       const val TYPE_WELFARE = "Welfare"
}
