/*
 * Serializable holder whose fields are all nullable and start null, except hasMore, which defaults
 * to false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Nests NewProgramOriginListBean for grouped lists and NewProgramItemBean for single or listed
 * items.
 */
data class NewProgramOriginBean(
        var recomAreaList: ArrayList<NewProgramOriginListBean>? = null,
        var baseVO: NewProgramOriginListBean? = null,
        var school: NewProgramItemBean? = null,
        var sameProvince: NewProgramItemBean? = null,
        var ranks: ArrayList<NewProgramItemBean>? = null,
        var newRecom: ArrayList<NewProgramItemBean>? = null,
        var hasMore: Boolean = false) : Serializable
