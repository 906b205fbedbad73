/*
 * Adds read-only programId and offset to SessionForm; neither has a default.
 */
package com.veldalin.lingmeng.common.bean.form

class QueryGuardForm(val programId: Int, val offset: Int) : SessionForm()
