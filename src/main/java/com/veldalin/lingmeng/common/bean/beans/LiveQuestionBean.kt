/*
 * Serializable question; not a data class, so equals compares identity.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class LiveQuestionBean(var questionId: Int = 0,var body: String = "",var type: String = "") : Serializable
