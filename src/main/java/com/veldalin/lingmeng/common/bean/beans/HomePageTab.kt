/*
 * Holds the home category tab list with its latest version string; both start empty, never null.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab

class HomePageTab {
    /**
     * 分类集合
     */
    var homeCategories = mutableListOf<NewProgramTab>()
    /**
     * 最新版本号
     */
    var latestHomeCategoryVersion: String = ""

}
