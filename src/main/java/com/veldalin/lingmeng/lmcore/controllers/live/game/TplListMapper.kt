/*
 * Converts each raw barrage string into a TplBean, in input order. Each string is read as
 * BaseData, and its data field is written back out as JSON. MessageUtil then decodes that JSON,
 * and the message is preprocessed before it is added to the result. An empty input gives an empty
 * list.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BaseData
import com.veldalin.lingmeng.common.utils.JsonUtil

import io.reactivex.functions.Function

/**
 * java: io.reactivex.functions.Function<List<String>, List<TplBean>>
 */
internal object TplListMapper: Function<List<String>, List<TplBean>> {

    override fun apply(oriList: List<String>): List<TplBean> {
        val list = ArrayList<TplBean>()

        for (s in oriList) {
            val baseData = JsonUtil.deserializeAsObject(s, BaseData::class.java)
            // Throws if data is null or not a JSONObject. One bad string fails the whole batch, so
            // nothing reaches TplListConsumer and the error goes to BarrageErrorPrinter instead.
            val data = baseData.data  as JSONObject
            val jsonString = data.toJSONString()
            val msg = MessageUtil.decodeMessageContent(jsonString)

            // Each message is preprocessed here on the computation thread, before it is collected
            // and handed to the main thread.
            msg.preProcess()
            list.add(msg)
        }
        return list
    }
}
