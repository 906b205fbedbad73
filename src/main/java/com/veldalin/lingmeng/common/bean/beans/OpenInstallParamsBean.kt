/*
 * Serializable data carrier of three nullable string parameters, all defaulting to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class OpenInstallParamsBean(var h5ChannelCode: String? = null, var h5SID: String? = null, var h5PID: String? = null) :
    Serializable
