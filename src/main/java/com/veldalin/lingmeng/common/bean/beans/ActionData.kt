/*
 * Holds a newcomer task list, a detail URL and two flags; every field starts null.
 */
package com.veldalin.lingmeng.common.bean.beans

class ActionData {
    var taskList: ArrayList<NewcomerPackageData>? = null
    var detailUrl: String? = null
    /**是否显示登录界面*/
    var showLoginView : Boolean? = null
     /**任务是否结束*/
     var taskEnded: Boolean? = null
}
