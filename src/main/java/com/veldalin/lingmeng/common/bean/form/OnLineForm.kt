/*
 * Data class, so equals, hashCode and copy cover both nullable fields.
 */
package com.veldalin.lingmeng.common.bean.form

data class OnLineForm(
        var programId: Int? = null,//直播间ProgramId
        var offset: Int? = null//分页的开始位置
) {}
