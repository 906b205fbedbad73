/*
 * Serializable pair of stream id and auth token strings, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SdkParam(
        var streamId: String = "",
        var authToken: String = ""
) : Serializable
