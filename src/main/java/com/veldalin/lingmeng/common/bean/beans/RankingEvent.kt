/*
 * Carries a list of room user infos, which is empty unless supplied.
 */
package com.veldalin.lingmeng.common.bean.beans

class RankingEvent(var resultList: List<UserInfoForLmRoom> = emptyList())
