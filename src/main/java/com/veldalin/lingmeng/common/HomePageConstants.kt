/*
 * Holds home page section type strings, slot positions for inserted items, and integer item types
 * for the home list.
 */
package com.veldalin.lingmeng.common

object HomePageConstants {
    /**
     * 官方推荐
     */
    const val TYPE_OFFICIAL_RECOM = "OfficialRecomTop"
    const val TYPE_NORMAL = "OfficialRecomNomal"
    const val TYPE_NEW = "New"
    /**
     * 定制推荐
     */
    const val TYPE_CUSTOM_RECOM = "CustomRecom"
    /**
     * 猜你喜欢
     */
    const val TYPE_GUESS_LIKE = "GuessLike"
    /**
     * 学校
     */
    const val TYPE_SCHOOL = "School"
    /**
     * 显示抽屉标签
     */
    const val TYPE_SHOW_TAG = "ShowTag"
    /**
     * 男神在线
     */
    const val TYPE_MALE_ONLINE = "MaleOnline"

    /**
     * 同城
     */
    const val TYPE_SAME_PROVINCE = "SameProvince"
    /**
     * 学校主播在第几位显示
     */
    const val HOT_SCHOOL_INDEX = 11
    /**
     * 同城主播在第几位显示
     */
    const val HOT_PROVINCE_INDEX = 15
    /**
     * Banner slot position; it comes before the school slot at 11 and the province slot at 15, so
     * the three positions stay distinct.
     */
    const val HOT_BANNER_INDEX = 6

    /**
     * 开环世界独有广告位
     */
    const val CODE_ACTCENTER = "ActCenter"

    /**
     * Item type ids run from 1 to 9 with none repeated; the next free id is 10.
     */
    const val ITEM_BANNER = 1
    const val ITEM_LIVE = 2
    const val ITEM_PLAY_LIVE = 3
    const val ITEM_NEW = 4
    const val ITEM_GUESS = 5
    const val ITEM_RECOMMEND_TITLE = 6
    const val ITEM_MALE = 7
    const val ITEM_PROGRAM_GROUP = 8
    const val ITEM_RANK = 9
}
