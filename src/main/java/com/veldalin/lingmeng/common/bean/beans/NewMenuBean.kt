package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @param baseMenuItems	[NewMenuActionItem数组] 基础菜单栏-包含分组
 * @param label	[string] 功能菜单栏名称
 * @param welfMenuItems	[NewMenuActionItem数组] 推荐福利菜单栏-包含分组
 */
data class NewMenuBean(
        var label: String = "",
        var baseMenuItems: List<List<NewMenuActionItem>>? = null,
        var welfMenuItems: List<List<NewMenuActionItem>>? = null
) : Serializable
