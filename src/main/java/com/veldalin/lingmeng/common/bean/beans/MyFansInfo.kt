package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**

 *  我的粉丝
 */
data class MyFansInfo(
        /**粉丝团总数 */
        var fansSignCount: Int = 0,
        /**粉加团总数 */
        var fansGroupCount: Int = 0,
        /**  签约主播粉丝列表 */
        var fansSignList: List<MyFansItemInfo>? = null,
        /**  粉加团粉丝列表 */
        var fansGroupList: List<MyFansItemInfo>? = null,

        var fansSignHasMore: Boolean = false,
        var fansGroupHasMore: Boolean = false


) : Serializable
