package com.veldalin.lingmeng.common.bean

import java.io.Serializable

/**
 * How one placeholder of a content template is drawn: el is the placeholder as it stands in
 * TplBean.textTpl (e.g. "${nickname}"), styleType one of MessageUtil's kinds (KEY_BASIC text, KEY_IMG
 * picture), color the text colour ("#RRGGBB").
 */
class StyleParam(
    var el: String = "",
    var styleType: String = "",
    var color: String = ""
) : Serializable
