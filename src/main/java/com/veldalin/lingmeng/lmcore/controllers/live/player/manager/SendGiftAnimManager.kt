/*
 * Hands out gift events one at a time for two gift animation views, with the events grouped under
 * a key made from user and gift. queueOrder holds the keys in the order they arrived, and
 * queueOrderItems holds each key's pending events. Both pop paths go through shiftOneGiftTask,
 * which drops a key from both structures once its list is empty. Clearing the queues also resets
 * the cached last gift on both views, and teardown clears the queues before it releases the views.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.SendGiftEvent
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.basic.widgets.live.SimpleGiftAnimationView

import java.util.logging.Logger

class SendGiftAnimManager(private var giftAnimView1: SimpleGiftAnimationView, private var giftAnimView2: SimpleGiftAnimationView) {

    private val logger: Logger = ULog.getLogger("GiftAnim")


    /**
     * 礼物排队队列
     */
    private val queueOrder: MutableList<String> = mutableListOf()

    /**
     * 礼物排队队列的具体管理对象
     */
    private val queueOrderItems: MutableMap<String, ArrayList<SendGiftEvent>> = mutableMapOf()


    /**
     * 根据用户最后送的礼物ID
     */
    fun popSameUserGiftTaskWithLastTask(lastGift: SendGiftEvent): SendGiftEvent? {
        //尝试从用户的队列中获取一个
        return shiftOneGiftTask(getUserOrderKey(lastGift))
    }

    /**
     * 弹出其中一个礼物
     */
    fun popQueueOrderGiftTask(): SendGiftEvent? {
        if (queueOrder.size > 0) {
            // Serves the oldest key first, and that key stays at index 0 until its list is used
            // up.
            return shiftOneGiftTask(queueOrder[0])
        }
        return null
    }

    /**
     * 从用户的队列中取出第一个礼物数据，并返回
     */
    private fun shiftOneGiftTask(key: String): SendGiftEvent? {
        queueOrderItems[key]?.let { items ->
            if (items.size > 0) {
                val firstSendGift = items[0]
                items.removeAt(0)
                //如果该用户已经没有礼物数据了，则清空该用户
                if (items.size == 0) {
                    // Removing the key from both structures keeps them in step, so the next pop
                    // moves on to the next key.
                    queueOrderItems.remove(key)
                    queueOrder.remove(key)
                }
                return firstSendGift
            }
        }
        return null
    }


    /**
     * 接收到一条送礼通知
     */
    fun handleSendGiftNotification(newGift: SendGiftEvent) {
        logger.info("收到一条送礼通知")
    }

    /***
     * 取得此送礼对象的用户排序列
     */
    fun getUserOrderKey(sendGift: SendGiftEvent?): String {
        // For userId 7 and giftId 3 this gives "7_3", and a null event gives "null_null".
        return "${sendGift?.userId}_${sendGift?.giftId}"
    }

    fun clearQueueData() {
        queueOrder.clear()
        queueOrderItems.clear()
        //清空缓存中的数据
        giftAnimView1.resetLastGiftObj()
        giftAnimView2.resetLastGiftObj()
    }

    fun destoryResource() {
        clearQueueData()
        giftAnimView1.destoryResource()
        giftAnimView2.destoryResource()
    }
}
