/*
 * Grouped-list section entry that adds a line flag, an optional PushSet and extra header text.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.chad.library.adapter.base.entity.SectionEntity

class SwitchInfoSection(isHeader: Boolean, header: String) : SectionEntity<PushSet>(isHeader, header) {
    var hasLine = false
    var set: PushSet? = null
    var headerExt: String = ""
}
