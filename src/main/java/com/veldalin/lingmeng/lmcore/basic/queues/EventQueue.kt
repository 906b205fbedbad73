/*
 * Holds DanmuEvent objects for one-at-a-time display and hands them out in a rotating order.
 * Events whose factoryCarPrizeCount is below 300000 are shown once and dropped. Events at or above
 * that value stay and are replayed in turn, and the oldest is removed once more than cacheCount of
 * them are held. Every method except getCount is synchronized on the queue instance.
 */
package com.veldalin.lingmeng.lmcore.basic.queues

import com.veldalin.lingmeng.common.bean.beans.DanmuEvent

/**
 * 需要互斥播放的礼物卡片队列
 */
class EventQueue(val cacheCount: Int = 2) {
    private val list: MutableList<DanmuEvent> = ArrayList()

    private val mStandard = 5 * 60 * 1000

    /**
     * 增加事件
     */
    @Synchronized
    fun addEvent(event: DanmuEvent) {
        list.add(event)
    }

    /**
     * 取下一个有效的事件
     */
    @Synchronized
    fun getNext(): DanmuEvent? {
        if (list.size == 0) {
            return null
        }
        var result: DanmuEvent? = null
        var lifeCount = 0
        list.forEach {
            if (!it.currentLifeUsed && result == null) {
                result = it
            }
            if (it.factoryCarPrizeCount >= mStandard) {
                lifeCount++
            }
        }

        if (result == null) {
            //没有可用的,则都恢复,再去取
            list.forEach {
                it.currentLifeUsed = false
                if (result == null) {
                    result = it
                }
            }
        }

        result?.let {
            if (it.factoryCarPrizeCount < mStandard) {
                //未达标准的事件取出后即移除
                list.remove(it)
            }
            if (it.factoryCarPrizeCount >= mStandard) {
                if (lifeCount > cacheCount) {
                    //找到一个时间最早的.
                    var target: DanmuEvent? = null
                    list.forEach {
                        if (it.factoryCarPrizeCount >= mStandard) {
                            if (it.time < (target?.time ?: Long.MAX_VALUE)) {
                                target = it
                            }
                        }
                    }
                    //移除掉该事件.
                    target?.also {
                        list.remove(it)
                    }
                }
            }
        }

        result?.currentLifeUsed = true


        return result
    }

    @Synchronized
    fun initData() {
        list.clear()
    }

    fun getCount(): Int {
        return list.size
    }

}
