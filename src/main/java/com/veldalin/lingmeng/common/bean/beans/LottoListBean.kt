/*
 * Adds a list of society draws to LottoDetail.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Generated equals, copy and toString cover societyList only, not the inherited LottoDetail
 * fields.
 */
data class LottoListBean(var societyList : List<SingleLotto> = ArrayList()):LottoDetail(),Serializable
