/*
 * Shows a bubble popup of four shield checkboxes in which the first acts as a master toggle for
 * the other three. Each user click keeps the boxes in step and copies all four states into a
 * reused bean sent to the registered callback, while every change of checked state recolors that
 * box's text.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.happybubble.Auto
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.textColor

class ShieldDialog(context: Context) : BubbleDialog(context), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * One instance is mutated and passed on every click, so a callback that keeps it sees later
     * changes.
     */
    private val mBean = ShieldSettingBean()
    private var mCallback: ShieldOnClickListener? = null
    private var mBoxFirst: CheckBox? = null
    private var mBoxSecond: CheckBox? = null
    private var mBoxThird: CheckBox? = null
    private var mBoxFourth: CheckBox? = null

    init {
        //清空背景颜色
        this.setTransParentBackground()
        //设置显示方位
        this.setPosition(BubbleDialog.Position.TOP)
        //设置点击事件穿透
        this.setThroughEvent(false, true)

        this.autoPosition(Auto.UP_AND_DOWN)

        this.setOffsetY(-5)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_shield_list, null)
        addContentView(rootView)
        prepareEvents(rootView)
    }

    /**
     * Boxes stay null when the root or an id is missing, and every later use of them is null-safe.
     */
    private fun prepareEvents(rootView: View?) {
        mBoxFirst = rootView?.findViewById(R.id.cbShieldFirst)
        mBoxSecond = rootView?.findViewById(R.id.cbShieldSecond)
        mBoxThird = rootView?.findViewById(R.id.cbShieldThird)
        mBoxFourth = rootView?.findViewById(R.id.cbShieldFourth)

        mBoxFirst?.setOnClickListener(this)
        mBoxSecond?.setOnClickListener(this)
        mBoxThird?.setOnClickListener(this)
        mBoxFourth?.setOnClickListener(this)
        mBoxFirst?.setOnCheckedChangeListener(this)
        mBoxSecond?.setOnCheckedChangeListener(this)
        mBoxThird?.setOnCheckedChangeListener(this)
        mBoxFourth?.setOnCheckedChangeListener(this)
    }

    /**
     * Fires for programmatic isChecked writes as well, so the cascade in onClick and values from
     * setCheckBean also recolor the text.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cbShieldFirst -> {
                    setBoxTextColor(mBoxFirst)
            }
            R.id.cbShieldSecond -> {
                setBoxTextColor(mBoxSecond)
            }
            R.id.cbShieldThird -> {
                setBoxTextColor(mBoxThird)
            }
            R.id.cbShieldFourth -> {
                setBoxTextColor(mBoxFourth)
            }
        }
    }

    /**
     * Runs after the CheckBox has already toggled itself, so the clicked box's isChecked is
     * already its new state.
     */
    override fun onClick(v: View?) {
        // Clicking the first box copies its state to the other three. Clicking any other box
        // checks the first only when all three others are checked: with the second and third
        // checked and the fourth unchecked, the first ends up unchecked.
        when (v?.id) {
            R.id.cbShieldFirst -> {
                mBoxSecond?.isChecked = mBoxFirst?.isChecked ?: false
                mBoxThird?.isChecked = mBoxFirst?.isChecked ?: false
                mBoxFourth?.isChecked = mBoxFirst?.isChecked ?: false
            }
            else -> mBoxFirst?.isChecked = mBoxSecond?.isChecked == true && mBoxThird?.isChecked == true && mBoxFourth?.isChecked == true
        }
        // The bean is only refreshed when a callback is set.
        mCallback?.let {
            mBean.isShieldAll = mBoxFirst?.isChecked ?: false
            mBean.isShieldStreamer = mBoxSecond?.isChecked ?: false
            mBean.isShieldEnter = mBoxThird?.isChecked ?: false
            mBean.isShieldGift = mBoxFourth?.isChecked ?: false
            it.onClick(mBean)
        }
    }

    fun setClickListener(callback: ShieldOnClickListener? = null) {
        mCallback = callback
    }

    /**
     * Applies each flag directly. Unlike a click, this does not link the first box to the others
     * and does not notify the callback.
     */
    fun setCheckBean(bean: ShieldSettingBean) {
        mBoxFirst?.isChecked = bean.isShieldAll
        mBoxSecond?.isChecked = bean.isShieldStreamer
        mBoxThird?.isChecked = bean.isShieldEnter
        mBoxFourth?.isChecked = bean.isShieldGift
    }

    /**
     * Checked boxes get the highlight color and unchecked ones the default color. A null view is
     * ignored.
     */
    private fun setBoxTextColor(view: CheckBox?) {
        if (view?.isChecked == true) {
            view?.textColor = Color.parseColor("#FFD630")
        } else {
            view?.textColor = Color.parseColor("#FFFFFF")
        }
    }
}
