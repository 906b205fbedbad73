/*
 * Serializable data class whose extData is non-nullable and starts as a new HeaderInfoExt.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class HeaderInfo(var ttl: Int = 0,
                      var result: String = "",
                      var extData: HeaderInfoExt = HeaderInfoExt()
) : Serializable
