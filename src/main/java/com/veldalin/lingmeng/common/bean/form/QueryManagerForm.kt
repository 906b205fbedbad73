/*
 * Same shape as QueryGuardForm: read-only programId and offset over SessionForm.
 */
package com.veldalin.lingmeng.common.bean.form

class QueryManagerForm(val programId: Int, val offset: Int) : SessionForm()
