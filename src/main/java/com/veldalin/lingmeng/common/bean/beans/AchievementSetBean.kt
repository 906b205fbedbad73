/*
 * Groups AchievementBean entries under one task subtype, with its description and title picture.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AchievementSetBean(var subList: ArrayList<AchievementBean> = arrayListOf(), var taskSubTypeDesc: String = "", var titlePic: String = "", var taskSubType: String = ""):Serializable
