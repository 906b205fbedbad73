package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 是否缓存
 * 展示多久
 * 缓存时间
 **/
class RunwayCache(
        var cacheIt: Boolean = false,
        var seconds: Long = 0,
        var cacheValue: Long = 0) :Serializable{

}
