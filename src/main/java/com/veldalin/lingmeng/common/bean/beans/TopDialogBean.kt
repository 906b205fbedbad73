/*
 * Holds text with an Int drawable; only content has a default value.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TopDialogBean(var content: String = "",var drawable:Int)
