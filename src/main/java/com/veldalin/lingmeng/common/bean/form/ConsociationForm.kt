/*
 * Cooperation application request; the three body fields stay null until set, and photoList is a
 * single String.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 合作申请（商务、公会、主播）及申请状态查询
 */
class ConsociationForm(
    var type: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var wechat: String? = null
) : SessionForm() {
    var description: String? = null//补充说明
    var companyName: String? = null
    var photoList: String? = null
}
