/*
 * Hosts two gift animation views inflated from a layout and keeps a shared queue of pending gift
 * events, grouped under a key built from user id and gift id. queueOrder holds the keys in order
 * and queueOrderItems maps each key to its pending events. The pop methods take the head event for
 * either the last gift's key or the first queued key. A key is dropped from both collections once
 * its list empties. Clearing resets both views' last-gift state, and release clears the queue
 * before releasing the views.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.veldalin.lingmeng.common.bean.beans.SendGiftEvent
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.view_simple_gift_container.view.*
import java.util.Collections

/**
 * 管理礼物主容器类view
 * 1.两列礼物显示,左右面板各容纳一个礼物list
 * 2.管理以上两个面板的礼物逻辑处理
 * 3.排队的礼物逻辑处理
 */
@Deprecated(message = "旧版")
class SimpleGiftContainerView : RelativeLayout {

    private val logger = ULog.getLogger("GiftAnim")

    //有初始化赋值(在构造中)，保证都给到值
    private val queueOrder: MutableList<String>
    private val queueOrderItems: MutableMap<String, MutableList<SendGiftEvent>>

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        queueOrder = Collections.synchronizedList(mutableListOf<String>())
        queueOrderItems = Collections.synchronizedMap(mutableMapOf<String, MutableList<SendGiftEvent>>())
        //初始化要填充的view
        LayoutInflater.from(context).inflate(R.layout.view_simple_gift_container, this)
        //设置view的关联
        giftAnimView1.setOtherAnimationView(giftAnimView2, this)
        // The link is set in both directions, so each view holds its sibling and this container.
        giftAnimView2.setOtherAnimationView(giftAnimView1, this)
    }

    fun handleSendGiftNotification(newGift: SendGiftEvent) {

    }

    /**
     * 弹出下一个礼物任务.与上次显示的为同一用户
     */
    fun popSameUserGiftTaskWithLastTask(lastGift: SendGiftEvent): SendGiftEvent? {
        //key的名字应该要和上次key要一样
        val userRecord = getUserOrderKey(lastGift)
        // Returns null when nothing is pending under the same user and gift key.
        return shiftOneGiftTask(userRecord)
    }

    /**
     * 弹出下一个礼物任务.按照队列顺序
     */
    fun popQueueOrderGiftTask(): SendGiftEvent? {
        return if (queueOrder.size > 0) {
            val firstKey = queueOrder[0]
            shiftOneGiftTask(firstKey)
        } else
            null
    }

    /**
     * 弹出单个礼物消息,如果没有了，则会删除key
     */
    private fun shiftOneGiftTask(key: String): SendGiftEvent? {
        val tasks = queueOrderItems[key]
        if (tasks != null && tasks.size > 0) {
            val target = tasks[0]
            tasks.removeAt(0)
            // Dropping the emptied key from both collections lets popQueueOrderGiftTask move on to
            // the next key instead of returning null for a stale first key.
            if (tasks.size == 0) {
                queueOrderItems.remove(key)
                queueOrder.remove(key)
            }
            return target
        }
        return null
    }

    /**
     * 拼装key
     */
    fun getUserOrderKey(sendGift: SendGiftEvent?): String {
        // For userId 12 and giftId 3 the key is "12_3"; a null event yields "null_null" through
        // the string template.
        return "${sendGift?.userId}_${sendGift?.giftId}"
    }

    /**
     * 清空队列数据
     */
    fun clearQueueData() {
        queueOrder.clear()
        queueOrderItems.clear()

        giftAnimView1.resetLastGiftObj()
        giftAnimView2.resetLastGiftObj()
    }

    /**
     * 释放资源
     */
    fun destoryResource() {
        // Queue data is cleared first, and then each view releases its own resources.
        clearQueueData()
        giftAnimView1.destoryResource()
        giftAnimView2.destoryResource()
    }

}
