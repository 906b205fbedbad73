package com.veldalin.lingmeng.common.bean.form

import android.annotation.SuppressLint

/**
 *  推荐列表的 请求参数
 */
@SuppressLint("ParcelCreator")
class RecommendForm(var programId: Long, var sortOrder: Long) : SessionForm()
