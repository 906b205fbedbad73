/*
 * Holds a tab list and a default type string, both empty initially.
 */
package com.veldalin.lingmeng.common.bean.beans

class PagerTabInfo {
    var tabList: List<PagerTab> = java.util.ArrayList<com.veldalin.lingmeng.common.bean.beans.PagerTab>()

    var defaultType: String = ""
}
