/*
 * Builds the notification settings screen, which shows server-defined push switches as a sectioned
 * list. initViews calls NotifyViewModel.queryPushSet once, and each NotifySetBean it publishes is
 * flattened into header and content SwitchInfoSection rows for PushSettingAdapter. Tapping a row
 * whose PushSet has forward set opens PushLiveNotifyActivity, while tapping its iv_notify child
 * sends the row's code and current open flag to changeFollowPush. Results come back on
 * pushSetChange as a (code, open) pair, which is written into the adapter's rows before a full
 * redraw. onResume reads the system notification permission, hands it to the adapter as
 * globalNotify and toggles the top header.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.NotifySetBean
import com.veldalin.lingmeng.common.bean.beans.PushSet
import com.veldalin.lingmeng.common.bean.beans.SwitchInfoSection
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PushSettingAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.NotifyViewModel
import org.jetbrains.anko.startActivity

/**
 * 消息通知设置页面
 */
@Route(path = "/lmcore/activity/PushSettingActivity")
class PushSettingActivity : BaseActivity() {

    /**
     * Assigned in initViewModel; reading it before initViews runs throws because it is lateinit.
     */
    private lateinit var mNotifyViewModel: NotifyViewModel
    private val mPushSettingAdapter = PushSettingAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_push_setting
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run first because it assigns mNotifyViewModel, which the queryPushSet call below
        // uses.
        initViewModel()
        findViewById<TextView>(R.id.tvTitle).text = "消息通知设置"
        findViewById<TextView>(R.id.tv_notify_desc)?.text =
                "请到“设置”-“通知”中，找到“${GlobalUtils.getString(R.string.app_name)}”进行设置"
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mPushSettingAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mPushSettingAdapter.setEnableLoadMore(false)
        mNotifyViewModel.queryPushSet()
        // Header rows carry no PushSet and are ignored; only rows with forward true navigate.
        mPushSettingAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mPushSettingAdapter.getItem(position)
            item?.let { switchInfo ->
                switchInfo.set?.let {
                    if (it.forward) {
                        //跳转
                        startActivity<PushLiveNotifyActivity>()
                    }
                }
            }
        }
        mPushSettingAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mPushSettingAdapter.getItem(position)
            item?.let { switchInfo ->
                switchInfo.set?.let { pushSet ->
                    when (view.id) {
                        R.id.iv_notify -> {
                            //打开关闭
                            mNotifyViewModel.changeFollowPush(pushSet.code, pushSet.open)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        mNotifyViewModel = ViewModelProviders.of(this).get(NotifyViewModel::class.java)
        // Every emission rebuilds the whole list through setRecyclerViewData.
        mNotifyViewModel.mNotifySetBean.observe(this, Observer {
            setRecyclerViewData(it)
        })
        // Example: ("ALL", false) sets open to false on every content row, while ("PraiseMsg",
        // true) updates the first row with that code and stops the loop.
        mNotifyViewModel.pushSetChange.observe(this, Observer {
            for (switchInfo in mPushSettingAdapter.data) {
                if (it.first == "ALL") {
                    switchInfo.set?.let { pushSet ->
                        pushSet.open = it.second
                    }
                } else if (it.first == switchInfo.set?.code) {
                    switchInfo.set?.let { pushSet ->
                        pushSet.open = it.second
                    }
                    break
                }
            }
            // Redraws the whole list even when no row matched the code.
            mPushSettingAdapter.notifyDataSetChanged()
        })
    }

    private fun setRecyclerViewData(notifySetBean: NotifySetBean) {
        //数据组合
        val disData = ArrayList<SwitchInfoSection>()
        // Example: an entry named "好友通知" with two pushSets yields one header with headerExt set
        // and two content rows, each labelled with the entry name.
        for (switchIfo in notifySetBean.switchInfo) {
            val switchInfoSection = SwitchInfoSection(true, switchIfo.name)
            if (switchIfo.name == "好友通知") {
                switchInfoSection.headerExt = "关闭活动通知后将不能收到最新的活动消息"
            }
            disData.add(switchInfoSection)
            for (set in switchIfo.pushSets) {
                val sContent = SwitchInfoSection(false, switchIfo.name)
                sContent.set = set
                // Only rows with this code get the separator flag.
                if (set.code == "PraiseMsg") {
                    sContent.hasLine = true
                }
                disData.add(sContent)
            }
        }
        // Always appended after the server sections, even when switchInfo is empty; forward = true
        // makes a tap on this row open PushLiveNotifyActivity.
        disData.add(SwitchInfoSection(true, "开播提醒"))
        val sContent = SwitchInfoSection(false, "")
        sContent.set = PushSet(code = "LivingNotify", name = "开播提醒", forward = true)
        disData.add(sContent)
        // Replaces the adapter data, so later pushSetChange updates edit these new rows.
        mPushSettingAdapter.setNewData(disData)
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).onClick {
            onBackPressed()
        }
    }

    fun queryError() {
        ToastUtils.show(R.string.network_not_available)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the screen reflects changes made in system settings.
        setNotificationStatus()
    }

    //设置通知状态顶部显示区域
    private fun setNotificationStatus() {

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        val isOpened = notificationManagerCompat.areNotificationsEnabled()

        // Gives the adapter the system-wide permission state on every resume.
        mPushSettingAdapter.globalNotify = isOpened
        mPushSettingAdapter.notifyDataSetChanged()

        if (isOpened) {
            findViewById<View>(R.id.notify_header).hide()
        } else {
            findViewById<View>(R.id.notify_header).show()
            findViewById<TextView>(R.id.notify_header_title).hide()
            findViewById<RelativeLayout>(R.id.notify_header_notOpen).show()
            findViewById<TextView>(R.id.notify_notOpen_title).text = getString(R.string.notify_notOpen_title2)
            findViewById<TextView>(R.id.tv_goto_setting).onClickNew {
                // Opens the intent built by NotificationUtils.gotoNotificationSetting; returning
                // runs onResume and rechecks the permission.
                startActivity(NotificationUtils.gotoNotificationSetting(this))
            }
        }


    }


}
