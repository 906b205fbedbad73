package com.veldalin.lingmeng.common.bean.beans

import java.util.HashMap

/**
 * 主播PK开始后推送
 */
class PKStartEvent(
        var pkInfo: PKInfoBean? = null,
        var pushData : HashMap<String,PlayInfoAdd> = hashMapOf()
)
