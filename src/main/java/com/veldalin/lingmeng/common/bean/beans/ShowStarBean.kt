package com.veldalin.lingmeng.common.bean.beans

import android.graphics.drawable.LevelListDrawable

import java.io.Serializable

/**
 * 用来播放开播动画，关播动画
 */
data class ShowStarBean(var drawableResource: LevelListDrawable,
                        var tyle:String,
                        var frameCount:Int,
                        var animaDuration:Long):Serializable
