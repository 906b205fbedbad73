/*
 * Serializable request holder carrying one optional user id, defaulting to null.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class NewUserForm(var userId: Int? = null) : Serializable
