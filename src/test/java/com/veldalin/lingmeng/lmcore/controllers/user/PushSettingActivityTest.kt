/*
 * Feeds a NotifySetBean holding one group of two switches into NotifyViewModel, then reads the
 * sectioned adapter's rows. Header rows have no set, so their code maps to null. After the
 * server's groups the list adds a header and a LivingNotify row, whose click starts
 * PushLiveNotifyActivity. Pairs of code and state posted to pushSetChange then turn the matching
 * rows' open flags, and "ALL" turns every switch row.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.bean.beans.NotifySetBean
import com.veldalin.lingmeng.common.bean.beans.PushSet
import com.veldalin.lingmeng.common.bean.beans.SwitchInfo
import com.veldalin.lingmeng.common.bean.beans.SwitchInfoSection
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import com.veldalin.lingmeng.lmcore.viewmodel.NotifyViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Notification settings: each group is a header with its switches, the live reminders come last
 * and open their own screen; a saved change turns its own row, or every row when it is to all.
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingActivityTest {

    @Test
    fun groupsLiveRemindersAndSwitches() {
        ScreensHost.start()
        ScreensHost.login()
        val activity = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()
        val model = ViewModelProviders.of(activity).get(NotifyViewModel::class.java)
        model.mNotifySetBean.value = NotifySetBean(listOf(SwitchInfo("互动通知", listOf(
                PushSet("PraiseMsg", "点赞", open = true), PushSet("FansMsg", "粉丝", open = false)))))
        @Suppress("UNCHECKED_CAST")
        val adapter = activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<SwitchInfoSection, *>
        // Five rows: the group header, its two switches, then a header and the live reminder row
        // at position 4.
        assertEquals(listOf(null, "PraiseMsg", "FansMsg", null, "LivingNotify"), adapter.data.map { it.set?.code })

        assertEquals(PushLiveNotifyActivity::class.java.name,
                ScreensHost.startedBy { adapter.onItemClickListener.onItemClick(adapter, null, 4) }?.component?.className)

        // Worked case: the flags start as true, false, false (PraiseMsg, FansMsg, LivingNotify).
        // Setting FansMsg to true gives true, true, false and leaves the other rows as they were.
        model.pushSetChange.value = Pair("FansMsg", true)
        assertEquals(listOf(true, true, false), adapter.data.mapNotNull { it.set?.open })
        // "ALL" with false sets every row that has a set to false, including the LivingNotify row.
        model.pushSetChange.value = Pair("ALL", false)
        assertEquals(listOf(false, false, false), adapter.data.mapNotNull { it.set?.open })
    }
}
