/*
 * Shows a full-screen dialog listing theme programs for the current program in two tabs, the
 * current session and the next session. initViews wires the views and the adapter, then
 * initViewModel connects a fragment-scoped ThemeProgramViewModel and the activity's
 * PlayerViewModel. The PlayerViewModel supplies the programId, the room switch, follow events and
 * the one-time guide flag. Each loaded bean goes through renderData, which picks a tab and
 * restarts a one-second countdown. The countdown mutates the same ThemeProgram instances the
 * adapter shows and re-queries the list whenever a program's time runs out. Follow taps record the
 * row position, which is later matched against modifySubscribe events to update that row.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ThemeProgram
import com.veldalin.lingmeng.common.bean.beans.ThemeProgramBean
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ThemeProgramViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.imageResource

class ThemeProgramDialogFragment : BaseDialogFragment() {

    private var mPlayerViewModel: PlayerViewModel? = null
    private lateinit var mViewModel: ThemeProgramViewModel

    override fun getLayoutId(): Int {
        return R.layout.dialog_theme_program
    }

    override fun onStart() {
        super.onStart()
        setDialogParams(0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Removes the dim layer, so the player behind the dialog stays undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // All wiring, including initViewModel, happens only while a context is available.
        context?.let { ctx ->
            requireView().findViewById<View>(R.id.touch_holder_view)?.onTouch { _, _ ->
                dismiss()
                false
            }
            requireView().findViewById<TextView>(R.id.first_tab).onClickNew { checkTab(true) }
            requireView().findViewById<TextView>(R.id.second_tab).onClickNew { checkTab(false) }
            requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).also {
                it.adapter = adapter
                // The footer is appended below the program rows and is added only here. The
                // adapter is a field, so it lives as long as the fragment.
                adapter.addFooterView(LayoutInflater.from(ctx).inflate(R.layout.view_theme_program_bottom, null))
            }
            requireView().findViewById<ImageView>(R.id.no_data_image).imageResource = R.mipmap.empty_data_03

            requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).layoutManager = LinearLayoutManager(ctx)

            // Child clicks arrive only for the iv_follow and headImage ids that
            // ThemeProgramAdapter.convert registers.
            adapter.setOnItemChildClickListener { _, v, position ->
                val adapterItem = adapter.getItem(position)
                if (adapterItem != null && activity != null) {
                    activity?.let { activity ->
                        if (v.id == R.id.iv_follow) {
                            // A user who is not logged in just gets the dialog closed, and no
                            // follow request is made.
                            if (!GlobalUtils.checkLogin()) {
                                dismiss()
                                return@setOnItemChildClickListener
                            }
                            // Stored so that the modifySubscribe observer in initViewModel knows
                            // which row to refresh.
                            mCurPosition = position
                            //关注节目
                            val subscribeForm = AnchorProgramForm(adapterItem.programId)
                            // The row is not changed here. It changes only when a modifySubscribe
                            // event with the same programId arrives.
                            mViewModel.favoriteProgram(subscribeForm, position)
                        } else if (v.id == R.id.headImage) {
                            // A live host switches the player to that room through the shared
                            // PlayerViewModel. Otherwise the host's home page opens behind a login
                            // check.
                            if (adapterItem.isLiving) {
                                //跳转到直播间
                                mPlayerViewModel?.checkoutRoom?.value = adapterItem.programId
                            } else {
                                //跳转到个人主页
                                MixedUtils.showNotLoginPage(activity) {
                                    UserHomePageActivity.newInstance(activity, adapterItem.anchorId, adapterItem.programId.toString())
                                }
                            }
                            // Both headImage branches close the dialog.
                            dismiss()
                        }
                    }

                }
            }

            // Must run before the guide check, because mPlayerViewModel is null until
            // initViewModel assigns it.
            initViewModel()

            mPlayerViewModel?.let {
                // The flag is cleared on the activity-scoped PlayerViewModel, so the guide appears
                // only once for that activity.
                if (it.showThemeGuide) {
                    showGuideView()
                    mPlayerViewModel?.showThemeGuide = false
                }
            }
        }
    }

    private fun showGuideView() {
        requireView().findViewById<RelativeLayout>(R.id.guide_container).show()
        // The empty handler swallows taps, so they cannot reach the list beneath the guide
        // overlay.
        requireView().findViewById<RelativeLayout>(R.id.guide_container).onClick {
            //拦截点击事件
        }
        requireView().findViewById<ImageView>(R.id.guide_image).onClickNew {
            requireView().findViewById<RelativeLayout>(R.id.guide_container).hide()
        }

    }

    override fun resetDialog() {
        // Refetches only while the dialog is showing. A hidden dialog keeps its last data.
        if (isVisible) {
            mPlayerViewModel?.let { mViewModel.queryThemeShowList(it.programId) }
        }
    }

    override fun order(): Int {
        return 9999
    }

    /**
     * A value of -1 means no follow request is waiting for its modifySubscribe event.
     */
    private var mCurPosition = -1

    private fun initViewModel() {
        // This model is scoped to the fragment, while PlayerViewModel is taken from the activity
        // so it is shared with the player screen.
        mViewModel = ViewModelProviders.of(this).get(ThemeProgramViewModel::class.java)
        activity?.let { ctx ->
            mPlayerViewModel = ViewModelProviders.of(ctx).get(PlayerViewModel::class.java)
            //订阅
            mPlayerViewModel?.modifySubscribe?.observe(this, Observer { event ->
                //关注
                event?.let {
                    // The position can point to a different program after a tab switch replaced
                    // the adapter data. The programId comparison keeps that other row from being
                    // changed.
                    if (mCurPosition != -1) {
                        val item = adapter.getItem(mCurPosition)
                        if (item != null && item.programId == event.programId) {//修改adapter绑定数据
                            item.isFollowed = event.isSubscribed
                            adapter.notifyItemChanged(mCurPosition)
                        }
                    }
                    // Cleared whether or not the event matched, so only one pending request is
                    // tracked.
                    mCurPosition = -1
                }

            })
            mViewModel.themeProgramBean.observe(this, Observer {
                it?.let { data -> renderData(data) }
            })
            mViewModel.netError.observe(this, Observer {
                if (it == true) {
                    showNetError()
                }
            })
            //第一次请求
            mPlayerViewModel?.let { mViewModel.queryThemeShowList(it.programId) }
        }
    }

    /**
     * Replaces both the tabs and the list with the empty view and a retry button, which repeats
     * the same query.
     */
    private fun showNetError() {
        requireView().findViewById<LinearLayout>(R.id.tabs_layout).hide()
        requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).hide()
        requireView().findViewById<View>(R.id.empty_view).show()
        requireView().findViewById<TextView>(R.id.tv_other).show()
        requireView().findViewById<TextView>(R.id.tv_other).text = "重新加载"
        requireView().findViewById<TextView>(R.id.tv_other).onClickNew {
            mPlayerViewModel?.let { mViewModel.queryThemeShowList(it.programId) }
        }
    }

    private var currentThemeProgramBean: ThemeProgramBean? = null
    private fun renderData(data: ThemeProgramBean) {
        currentThemeProgramBean = data
        // The tabs are hidden only when both sessions are missing. If one session exists, the tabs
        // are shown.
        if (data.curSessionList == null && data.nextSessionList == null) {//节目单都为空，显示空白
            requireView().findViewById<LinearLayout>(R.id.tabs_layout).hide()
            requireView().findViewById<View>(R.id.empty_view).show()
            requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).hide()
            requireView().findViewById<TextView>(R.id.emptyText).text = "节目单准备中，敬请期待"
        } else {
            //有值，展示节目单标签
            requireView().findViewById<LinearLayout>(R.id.tabs_layout).show()
            requireView().findViewById<TextView>(R.id.first_tab).text = data.curSessionList?.showTime?.toString() ?: ""

            // With no next session, the second tab shows a placeholder. Choosing it leads checkTab
            // to the empty view.
            if (data.nextSessionList == null) {
                //当前节目单有值，下一个节目单没值
                requireView().findViewById<TextView>(R.id.first_tab).text = data.curSessionList?.showTime.toString()
                requireView().findViewById<TextView>(R.id.second_tab).text = "下一场：节目准备中..."
            } else {
                requireView().findViewById<TextView>(R.id.second_tab).text = data.nextSessionList?.showTime.toString()
            }

            // For example, if the current session is "Ended" and the next one has programs, the
            // second tab opens. In every other case the first tab opens, even when it is empty.
            if (data.curSessionList?.showType == "Ended" && !data.nextSessionList?.programList.isNullOrEmpty()) {
                checkTab(false)
            } else {
                checkTab(true)
            }
            // Current programs come first, then next ones. The countdown finds each item's row in
            // the adapter by instance. The items are the same instances held by the
            // session lists.
            val allProgramList = ArrayList<ThemeProgram>()
            data.curSessionList?.programList?.let {
                allProgramList.addAll(it)
            }
            data.nextSessionList?.programList?.let {
                allProgramList.addAll(it)
            }

            // Started after checkTab, so the adapter already holds the chosen tab's list when the
            // scroll target is computed.
            startCountDown(allProgramList)
        }
    }

    /**
     * Called both by tab taps and by renderData. It reads currentThemeProgramBean, so before any
     * data has loaded it always shows the empty view.
     */
    private fun checkTab(first: Boolean) {
        if (first) {
            requireView().findViewById<TextView>(R.id.first_tab).isSelected = true
            requireView().findViewById<TextView>(R.id.second_tab).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.first_tab).isSelected = false
            requireView().findViewById<TextView>(R.id.second_tab).isSelected = true
        }

        val sessionList = if (first) {
            currentThemeProgramBean?.curSessionList
        } else {
            currentThemeProgramBean?.nextSessionList
        }
        if (sessionList == null || sessionList.programList.isEmpty()) {
            requireView().findViewById<View>(R.id.empty_view).show()
            requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).hide()
            // The "Stop" text appears only when the session exists with an empty program list,
            // because a null session's showType is null.
            if (sessionList?.showType == "Stop") {
                requireView().findViewById<TextView>(R.id.emptyText).text = "本场停播"
            } else {
                requireView().findViewById<TextView>(R.id.emptyText).text = "节目单准备中，敬请期待"
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).show()
            requireView().findViewById<View>(R.id.empty_view).hide()
            // Hands the session's own list to the adapter, so rows share instances with the
            // countdown's timeMap.
            adapter.setNewData(sessionList.programList)
        }
    }

    private var cdDispose: Disposable? = null
    /**
     * Keys are positions in the combined current-plus-next list. Values are the programs still
     * counting down, meaning those with showTimeTtl above 0.
     */
    private val timeMap = HashMap<Int, ThemeProgram>()
    private fun startCountDown(allProgramList: List<ThemeProgram>) {
        timeMap.clear()
        // Clearing the map and disposing the old ticker on each render keeps two timers from
        // decrementing the same instances twice a second.
        cdDispose?.dispose()

        allProgramList.forEachIndexed { index, program ->
            if (program.showTimeTtl > 0) {
                timeMap[index] = program
            }
        }
        if (timeMap.isNotEmpty())
            // The first tick fires after one second. Ticks are delivered on the main thread, so
            // the mutations and notifyItemChanged run where the adapter lives.
            cdDispose = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (timeMap.isEmpty()) {
                    cdDispose?.dispose()
                } else {
                    val iterator = timeMap.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        next.value.let { value ->
                            if (value.showTimeTtl > 1) {
                                value.showTimeTtl--
                            } else {
                                if (value.showTimeTtl > 0) {//刚好是1的时候，需要刷新接口
                                    value.showTimeTtl = 0
                                    value.showType = "Ended"
                                    // The fresh bean goes through renderData, which restarts the
                                    // countdown with the new data.
                                    mViewModel.queryThemeShowList(mPlayerViewModel?.programId ?: 0)
                                }
                                iterator.remove()
                            }
                            // The match is by identity and covers only the tab currently in the
                            // adapter. A program on the other tab gives -1.
                            val key = adapter.data.indexOfFirst { it === value }
                            val item = adapter.getItem(key)
                            // A row that has just reached 0 is not refreshed here. It waits for
                            // the re-queried data.
                            if (item != null && item.showTimeTtl > 0) {
                                adapter.notifyItemChanged(key, value)
                            }
                        }
                    }
                }
            }

        // Finds the first "Showing" row in the current tab. A result of 0 means either no such row
        // or that it is already first, and in both cases nothing scrolls.
        var runningIndex = 0
        for ((index, program) in adapter.data.withIndex()) {
            if (program.showType == "Showing") {
                runningIndex = index
                break
            }
        }
        // Posted so the scroll runs after the new adapter data has been laid out.
        requireView().findViewById<RecyclerView>(R.id.rv_theme_programs).post {
            if (runningIndex != 0)
                requireView().findViewById<RecyclerView>(R.id.rv_theme_programs)?.let {
                    val layoutManager = it.layoutManager as? LinearLayoutManager
                    layoutManager?.scrollToPositionWithOffset(runningIndex, 0)
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so it no longer mutates programs or touches the adapter after the
        // fragment is destroyed.
        cdDispose?.dispose()
    }

    /**
     * Created with the fragment, so it outlives view re-creation and keeps its data and footer.
     */
    private val adapter = ThemeProgramAdapter(R.layout.item_theme_program_list)
}
