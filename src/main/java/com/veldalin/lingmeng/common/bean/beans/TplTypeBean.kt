package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.TplBean

/**内容模板类型判断**/
class TplTypeBean(//后台推送的type: RIDE：普通骑乘 ROYAL: 至尊骑乘 GUARD： 守护骑乘 COMMON：普通内容模板 LICENSE：认证资质类型
    var type: String = "",
    var content: TplBean? = null
) {
    /**
     * These must equal the uppercase type strings the server pushes. The empty default type equals
     * none of them.
     */
    companion object {
        public val RIDE: String = "RIDE"
        public val ROYAL: String = "ROYAL"
        public val GUARD: String = "GUARD"
        public val COMMON: String = "COMMON"
    }
}
