/*
 * Carries one year-event banner result on top of the shared YearResult fields. The outcome may
 * arrive as a list of rank entries, a single rank object or one plain string, together with draw
 * odds, counts, a rank index and a countdown in ttl. It is a plain holder: it has no logic beyond
 * toString, and nothing checks which result form is filled.
 */
package com.veldalin.lingmeng.common.bean.beans

class YearBannerResult: YearResult() {

    /**
     * 榜单列表结果值
     */
    var resultList: ArrayList<YearRankResult>? = null

    /**
     * Dto结果类型的值
     */
    var resultObj: YearRankResult? = null

    /**
     * 倒计时
     */
    var ttl: Long = 0

    /**
     * 整体一个字符串的结果值
     */
    var result: String = ""


    var subTitle: String = ""

    /**
     * 中签几率
     */
    var rate: String = ""

    /**
     * 中签个数
     */
    var numberResult: String = ""

    /**
     * 中签类型
     */
    var resultType: String = ""

    /**
     * 目标昵称
     */
    var toResult: String = ""


    /**
     * 发起人昵称
     */
    var fromResult: String = ""

    /**
     * 排行榜序号
     */
    var rankId: Int = 0

    override fun toString(): String {
        // Prints status, display and programId from YearResult along with ttl and result; the
        // list, object and draw fields are left out.
        return "YearBannerResult(status=$status,ttl=$ttl,display=$display, status=$status,result=$result, programId=$programId)"
    }


}
