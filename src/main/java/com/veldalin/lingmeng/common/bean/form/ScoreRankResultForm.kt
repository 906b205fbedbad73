package com.veldalin.lingmeng.common.bean.form

/**
 * 查询房间榜单，分页
 */
class ScoreRankResultForm(var programId: Int = 0, var offset: Int = 0) : SessionForm()
