/*
 * Rescue report parameters; as a data class it compares by salvationId and programId.
 */
package com.veldalin.lingmeng.common.bean.form

data class ReportRescueForm(var salvationId: Int, var programId: Int)
