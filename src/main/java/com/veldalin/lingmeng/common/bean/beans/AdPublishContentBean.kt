/*
 * Publish-content record with snake_case field names, each defaulting to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.Date

/**
 * gender_list is held as a single string, not as a list.
 */
data class AdPublishContentBean(var city_map: String? = null, var content_type: String? = null, var create_time: Date? = null, var publish_sn: String? = null, var text_content: String? = null, var gender_list: String? = null/* 性别列表 */)
