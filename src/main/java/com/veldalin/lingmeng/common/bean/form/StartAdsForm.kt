package com.veldalin.lingmeng.common.bean.form

/**
 *
启屏页广告
 */
class StartAdsForm(
        // 启屏页广告图的版本
        var startAdsVersion: Int? = null
)
{
}
