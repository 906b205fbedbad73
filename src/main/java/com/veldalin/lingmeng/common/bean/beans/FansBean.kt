package com.veldalin.lingmeng.common.bean.beans

/**
 * 粉丝信息
 */

class FansBean(var anchorUrl: String = "", var isJoin: Boolean = false, var nickname: String?=null, var programName: String?=null)
