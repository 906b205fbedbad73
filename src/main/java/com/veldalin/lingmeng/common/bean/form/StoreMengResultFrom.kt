/*
 * Serializable holder of three optional string fields, each null until set; as a plain class,
 * equality is by reference.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class StoreMengResultFrom(
    /**
     * 梦幻道具配置Id
     */
    var cfgId: String? = null,
    /**
     * 梦幻道具上下架状态
     */
    var status: String? = null,
    /**
     * 梦幻道具分类(上架)
     */
    var category: String? = null
) : Serializable
