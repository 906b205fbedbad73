/*
 * Shows a count as a row of digit images read from resource files: a plus-sign image first, then
 * one image per digit. showCount clears earlier views on each call, picks one of two ten-image
 * sets by the relaxation flag, and maps each character to its index in that set; getImageView
 * builds each ImageView from a file URI.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldalin.lingmeng.common.utils.GlobalUtils
import java.io.File
import org.jetbrains.anko.imageURI

/**
 * 用图片数字显示次数
 */
class PlanetCountLinearLayout : LinearLayout {

    constructor(context: Context) : this(context, null as AttributeSet?)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        orientation = HORIZONTAL
    }

    /**
     * The index equals the digit value, so list[d] gives the image for digit d.
     */
    private val mNumArray = mutableListOf(
            "relaxation_zero.png",//0
            "relaxation_one.png",//1
            "relaxation_two.png",//2
            "relaxation_three.png",//3
            "relaxation_fore.png",//4
            "relaxation_five.png",//5
            "relaxation_six.png",//6
            "relaxation_seven.png",//7
            "relaxation_eight.png",//8
            "relaxation_nine.png"//9
    )

    private val mAttackSilverNumArray = mutableListOf("icon_silver_zero.png",//0
            "icon_silver_one.png",//1
            "icon_silver_two.png",//2
            "icon_silver_three.png",//3
            "icon_silver_fore.png",//4
            "icon_silver_five.png",//5
            "icon_silver_six.png",//6
            "icon_silver_seven.png",//7
            "icon_silver_eight.png",//8
            "icon_silver_nine.png"//9
    )

    /**
     * Example: "25" with relaxation true adds relaxation_add, relaxation_two and relaxation_five;
     * an empty string leaves the layout empty.
     */
    fun showCount(content: String, relaxation: Boolean = true) {
        removeAllViews()
        val cs = content.toCharArray()
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        if (content.isNotEmpty())
            addView(getImageView(if (relaxation) "relaxation_add.png" else "icon_silver_add.png"), params)
        val list = if (relaxation) mNumArray else mAttackSilverNumArray
        cs.forEach {
            try {
                // A non-digit character throws when parsed to Int and is skipped after its stack
                // trace is printed, so "1a" shows only the plus and one.
                addView(getImageView(list[(it).toString().toInt()]), params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getImageView(address: String): ImageView {
        val view = ImageView(context)
        view.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath(address)))
        return view
    }
}
