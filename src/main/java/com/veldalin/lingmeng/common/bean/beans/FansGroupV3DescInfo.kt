package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * "desc":"-" //描述
"pic":"-" //图片
"title":"-", //标题
 * */
class FansGroupV3DescInfo(
        var desc: String = "",
        var pic: String = "",
        var title: String = ""
) : Serializable
