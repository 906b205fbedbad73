/*
 * Mutable holder of two nullable banner results, both null until assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class ExtData {
    var nzsd2018: YearBannerResult? = null
    var p2018Shuangd: NewYearBannerResult?=null
}
