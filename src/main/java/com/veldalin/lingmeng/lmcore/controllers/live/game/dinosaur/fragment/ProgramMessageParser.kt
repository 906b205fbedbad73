/*
 * Converts one raw message string into a preprocessed TplBean for the egg message stream.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BaseData
import com.veldalin.lingmeng.common.utils.JsonUtil

import io.reactivex.functions.Function

/**
 * Description: <将消息字符串解析为 TplBean><br>
 */
internal object ProgramMessageParser : Function<String, TplBean> {
    override fun apply(it: String): TplBean {
        // The data field must be a fastjson JSONObject; otherwise the cast throws, and the Rx
        // chain reports that as an error.
        val messageObj = JsonUtil.deserializeAsObject(it, BaseData::class.java).data as JSONObject
        val msgStr = messageObj.toJSONString()
        return MessageUtil.decodeMessageContent(msgStr).preProcess()
    }


}
