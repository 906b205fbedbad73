package com.veldalin.lingmeng.common.bean.beans

/**
 *  描述：调用查询社交动态模板接口数据的返回
 *
 *
 */
data class QueryShowSnsTempletResult(
        /**文字列表**/
        var textList: ArrayList<String>? = null,
        /**图片列表**/
        var picList: ArrayList<PicBean>? = null,
        /**上一次发布**/
        var lastPublish: LastPublishBean? = null

)
