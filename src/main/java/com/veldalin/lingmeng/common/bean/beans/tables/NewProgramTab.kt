package com.veldalin.lingmeng.common.bean.beans.tables

import androidx.room.Entity
import androidx.room.Ignore

import java.io.Serializable

/**
 * A tab of the home page's live list, stored in the NewProgramTab table (LingMengDatabase).
 * positon is the tab's index in the pager, set when its page is built, and is not stored.
 */
@Entity(primaryKeys = ["typeCode"])
data class NewProgramTab(
    var typeName: String = "",
    var typeCode: String = "",
    var latestHomeCategoryVersion: String = ""
) : Serializable {
    @Ignore
    var positon: Int = 0
}
