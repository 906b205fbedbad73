package com.veldalin.lingmeng.lmcore.widget

import android.graphics.PointF

/**
 * @param targetLocation 命中位置
 */
class BulletBean(
        var point: PointF,//初始坐标
        var degree: Float,//发射角度
        var targetLocation: String? = null,//命中位置
        var weaponType: String? = null,//武器
        var createTime: Long//创建时间
)
