/*
 * Serializable holder for one optional function code string, null by default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class NewUserCenterForm(var functionCode: String? = null) : Serializable
