/*
 * Holds a single push URL string, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PublishUrl(var pushUrl: String = "")
