/*
 * A hobby the user can select; sel starts false, meaning not selected.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 主播兴趣信息
 */
class AnchorHobbiesInfo {

    var hobby = ""

    var sel = false//是否选中
}
