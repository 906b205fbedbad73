package com.veldalin.lingmeng.common.bean

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.beans.TplBeanExtraContext
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean

import java.io.Serializable
import java.util.UUID
import java.util.regex.Pattern

/**
 * A content template the server pushes (chat line, danmu, runway, roll of game results).
 *
 * textTpl is the text with placeholders such as "${nickname}" or "${extMap.awardBeans}";
 * textParams holds their values, a dotted name being looked up through the nested objects;
 * styleParams says how each placeholder is drawn. preProcess() (once per bean) writes realTxt, the
 * text with every value in place, records in paramIndexInRealText where each placeholder's value
 * stands in realTxt (el -> [start, end) pairs) and keys styleParams by el into styleParamMap.
 * DraweeSpanTextView.render draws realTxt with those styles.
 */
open class TplBean(
    var textTpl: String = "",
    var textParams: JSONObject = JSONObject(),
    var styleParams: MutableList<StyleParam> = mutableListOf(),
    var textTouch: String = "",//点击动作
    var context: TplBeanExtraContext? = null,
    var userInfo: UserInfoBean? = null,//发送者
    var useBold: Boolean = false,
    var useBg: Boolean = false,//是否带背景
    var notShowBackColor: Boolean = false,
    var display: Boolean = true
) : Serializable {

    var realTxt: String = ""
    var paramIndexInRealText: MutableMap<String, MutableList<IntArray>> = LinkedHashMap()
    var styleParamMap: MutableMap<String, StyleParam> = LinkedHashMap()
    var finalProcessed: Boolean = false

    /**
     * Tells two runway messages apart: each bean gets its own.
     */
    var randomGeneratedId: String = UUID.randomUUID().toString()

    fun preProcess(): TplBean {
        if (finalProcessed) return this
        styleParams.forEach { if (!styleParamMap.containsKey(it.el)) styleParamMap[it.el] = it }
        val text = StringBuilder()
        val matcher = PLACEHOLDER.matcher(textTpl)
        var last = 0
        paramIndexInRealText.clear()
        while (matcher.find()) {
            text.append(textTpl, last, matcher.start())
            val start = text.length
            text.append(paramValue(matcher.group(1)))
            paramIndexInRealText.getOrPut(matcher.group()) { mutableListOf() }.add(intArrayOf(start, text.length))
            last = matcher.end()
        }
        text.append(textTpl, last, textTpl.length)
        realTxt = text.toString()
        finalProcessed = true
        return this
    }

    private fun paramValue(name: String): String {
        var value: Any? = textParams
        for (key in name.split('.')) {
            value = (value as? Map<*, *>)?.get(key) ?: return ""
        }
        return value.toString()
    }

    companion object {
        private val PLACEHOLDER: Pattern = Pattern.compile("\\$\\{([^}]*)\\}")
    }
}
