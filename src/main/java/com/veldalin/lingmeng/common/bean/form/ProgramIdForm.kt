package com.veldalin.lingmeng.common.bean.form

/**
 *
 * 查询节目信息
 */
class ProgramIdForm(var programId: Int = 0
) : SessionForm()
