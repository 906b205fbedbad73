package com.veldalin.lingmeng.common.bean.beans.anchor

/**
 *
 * @Description:   设置项数据
 */

class PublicSettingItemBean constructor(var type: String, var title: String, var imageId: Int)
