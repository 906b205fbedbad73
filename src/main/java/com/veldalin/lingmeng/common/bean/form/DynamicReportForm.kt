/*
 * Report request: the three constructor values are required, while reason and pics stay null
 * unless set.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 举报动态或视频：reportType 举报类型，objectId 被举报对象，objectType 对象类型
 */
class DynamicReportForm(
    var reportType: String,
    var objectId: Long,
    var objectType: String
) : SessionForm() {
    var reason: String? = null
    var pics: String? = null
}
