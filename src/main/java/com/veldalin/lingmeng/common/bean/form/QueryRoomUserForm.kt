/*
 * Read-only programId and offset on SessionForm, both required at construction.
 */
package com.veldalin.lingmeng.common.bean.form

class QueryRoomUserForm(val programId: Int, val offset: Int) : SessionForm()
