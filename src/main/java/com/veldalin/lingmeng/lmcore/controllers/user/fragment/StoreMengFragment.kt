/*
 * Runs the coin store page: a list of goods with buy buttons, a coin balance, a notice switch and
 * a countdown that reloads the page when it runs out. Loading goes from refreshPagerDatas to the
 * shared view model. Its LiveData results come back through the observers in initViewModel, and
 * setPagerViews fans them out to the header, the balance, the timer and the adapter. Toggling the
 * notice switch first checks the system notification permission and may send the user to system
 * settings. onActivityResult finishes that path. mCurrentNoticeStatus holds the requested switch
 * state until the view model confirms it, and disPosible holds the running countdown.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.StoreFooterInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengGoodsInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengInfo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.dialog.StoreAlertDialog
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class StoreMengFragment : BaseViewFragment() {
    /**
     * Built once in prepareViews while attached to an activity and reused across view recreations;
     * the reset-notice icon shows it.
     */
    private var alertDialog: StoreAlertDialog? = null
    private lateinit var viewModel: StoreViewModel
    /**
     * Seconds left before the page reloads; each timer tick takes one off.
     */
    private var mCurrentTime: Long = 0
    /**
     * Handle of the running countdown, stored in onSubscribe so a new countDown call, reaching
     * zero or onDestroy can stop it.
     */
    private var disPosible: Disposable? = null
    private var isFirst: Boolean = false
    /**
     * Holds the notice state last requested or reported by the server; it reaches the switch only
     * when changeNoticeState emits true.
     */
    private var mCurrentNoticeStatus = true
    /**
     * Permission prompt, created on first need and reused for later clicks.
     */
    var mAlertDialog: NewAlertDialog? = null

    /**
     * Holds a mixed list: goods rows followed by one footer object. getItemType maps each object
     * to one of the two registered layouts.
     */
    private val adapter: BaseQuickAdapter<Any?, BaseViewHolder> =
        object : BaseQuickAdapter<Any?, BaseViewHolder>(null) {
            init {
                multiTypeDelegate =
                    object : MultiTypeDelegate<Any?>() {
                        // Anything that is not a footer gets the item layout, but convert still
                        // binds only real StoreMengGoodsInfo rows.
                        override fun getItemType(t: Any?): Int =
                            when (t) {
                                is StoreMengGoodsInfo -> BusiConstant.UserStoreType.ITEM
                                is StoreFooterInfo -> BusiConstant.UserStoreType.FOOTER
                                else -> BusiConstant.UserStoreType.ITEM
                            }
                    }
                multiTypeDelegate
                    .registerItemType(BusiConstant.UserStoreType.FOOTER, R.layout.view_store_meng_footer)
                    .registerItemType(BusiConstant.UserStoreType.ITEM, R.layout.item_store_meng_coin)
            }

            // Footer rows get no data bound here. Goods rows get image, texts, buy button state
            // and a striped background.
            override fun convert(helper: BaseViewHolder?, item: Any?) {
                if (helper != null && item != null) {
                    when (helper.itemViewType) {
                        BusiConstant.UserStoreType.FOOTER -> {
                            if (item is StoreFooterInfo) {
                            }
                        }
                        BusiConstant.UserStoreType.ITEM -> {
                            if (item is StoreMengGoodsInfo) {
                                val graphGift = helper.getView<SimpleDraweeView>(R.id.sdwGiftImage)
                                ImageUtils.loadImage(graphGift, item.pic, 62.0F, 51.0F)
                                helper.setText(R.id.tvGiftCount, item.limitCount)
                                val tvGiftName = helper.getView<TextView>(R.id.tvGiftName)
                                if (!TextUtils.isEmpty(item.name)) {
                                    tvGiftName.text = item.name
                                } else {
                                    // Every branch writes a value, so a recycled row never keeps
                                    // the previous row's name, price or limit text.
                                    tvGiftName.text = "  "
                                }
                                val tvGiftPrice = helper.getView<TextView>(R.id.tvGiftPrice)
                                if (!TextUtils.isEmpty(item.moecoins)) {
                                    tvGiftPrice.text = item.moecoins
                                } else {
                                    tvGiftPrice.text = " "
                                }
                                val tvGiftBuyCount = helper.getView<TextView>(R.id.tvGiftBuyCount)
                                if (!TextUtils.isEmpty(item.limitUser)) {
                                    tvGiftBuyCount.text = item.limitUser
                                } else {
                                    tvGiftBuyCount.text = "  "
                                }
                                val tvBtnGiftBuy = helper.getView<TextView>(R.id.tvBtnGiftBuy)
                                // Only status 2 makes the button clickable; the child-click
                                // handler checks the same value again before buying.
                                tvBtnGiftBuy.isEnabled = item.status == 2
                                val backGround = helper.getView<ConstraintLayout>(R.id.clSMCoinRoot)
                                // Stripes by position: 0 shaded with translucent black, 1
                                // transparent, 2 shaded, and so on. A position of -1 gives -1
                                // here, matches neither branch and leaves the background
                                // unchanged.
                                when (helper.adapterPosition % 2) {
                                    0 ->
                                        backGround.setBackgroundColor(Color.parseColor("#30000000"))
                                    1 ->
                                        backGround.setBackgroundColor(Color.parseColor("#00000000"))
                                }
                                // Without this registration, taps on the buy button would not
                                // reach the OnItemChildClickListener set in initEvents.
                                helper.addOnClickListener(R.id.tvBtnGiftBuy)
                            }
                        }
                    }
                }
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_meng
    }

    override fun onPageShow() {
        super.onPageShow()
        // The safe call skips the statistics report when no IStatistics service is registered.
        LingMengService.getService<IStatistics>(IStatistics::class.java)?.onPageShow("商城_萌币页面")
    }

    override fun lazyLoadData() {
        // The first load shows the full loading overlay.
        refreshPagerDatas()
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        activity?.run {
            // Keeps an existing dialog; with no activity attached, none is created.
            alertDialog = alertDialog ?: StoreAlertDialog(this)
        }
        initViewModel()
        rootView.findViewById<SwipeRefreshLayout>(R.id.swSMRefresh).run {
            MixedUtils.setSwipeRefreshStytle(this, requireContext())
        }
        // Load-more stays off because every fetch replaces the whole list.
        adapter.setEnableLoadMore(false)
        rootView.findViewById<RecyclerView>(R.id.rlSMList).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        rootView.findViewById<RecyclerView>(R.id.rlSMList).run {
            adapter = this@StoreMengFragment.adapter
        }
    }

    private fun initViewModel() {
        // Scoped to the activity, not the fragment, so this StoreViewModel is shared with the host
        // activity and anything else using it. The observers still follow this fragment's view
        // lifecycle.
        viewModel = ViewModelProviders.of(activity!!).get(StoreViewModel::class.java)
        // Each observer is bound to the view lifecycle, so callbacks that use view!! run only
        // while the view exists.
        viewModel.refreshGiftDatas.observe(viewLifecycleOwner, Observer {
            it?.let {
                setPagerViews(it)
            }
        })
        viewModel.refreshGiftDatasError.observe(viewLifecycleOwner, Observer {
            it?.let {
                // A failed fetch passes the list currently shown to the base error view.
                showErrorView(adapter.data, true)
            }
        })
        viewModel.finalGiftState.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Any non-null final state ends both the loading overlay and pull-to-refresh,
                // whether the fetch succeeded or not.
                finishRefresh()
            }
        })
        viewModel.changeNoticeState.observe(viewLifecycleOwner, Observer {
            if (it != null && it) {
                // Only a true result moves the switch to the requested state, so an unconfirmed
                // change leaves the switch as it was.
                setNoticeViews(mCurrentNoticeStatus)
            }
        })
        viewModel.buyGiftSuccess.observe(viewLifecycleOwner, Observer {
            if (it != null && it) {
                ToastUtils.show("兑换成功")
                // Reloads without the overlay and posts RefreshGift so other EventBus subscribers
                // can update after the purchase.
                refreshPagerDatas(false)
                EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
            }
        })
    }

    override fun initEvents(rootView: View) {

        rootView.findViewById<View>(R.id.vButton).onClickNew {
            // The click target is vButton, not the switch itself. isChecked is the wanted new
            // state, the inverse of what the switch shows now.
            val isChecked = !rootView.findViewById<SwitchButton>(R.id.sbSMSwButton).isChecked
            // Turning notices off needs no permission check.
            if (!isChecked) {
                changeNoticeState(isChecked)
            } else {
                val activity = activity
                // Turning on while system notifications are blocked opens the prompt and does not
                // change state; onActivityResult completes it. If there is no activity, the else
                // branch turns it on directly.
                if (activity != null && !NotificationUtils.areNotificationsEnabled(activity)) {
                    if (null == mAlertDialog) {
                        mAlertDialog = NewAlertDialog(activity)
                            .setPromptFirstText("提示")
                            .setPromptSecondText("请先在系统设置中允许“羚萌”开启通知哦")
                            .setPromptBtnCancel("取消")
                            .setPromptBtnRight("去设置")
                    }
                    mAlertDialog
                        ?.showAlert(
                            NewAlertDialog.NewAlertDialogCallback(onRight = {
                                val settingIntent =
                                    NotificationUtils.gotoNotificationSetting(
                                        activity
                                    )
                                if (!settingIntent.action.isNullOrEmpty() && ForceUtils.activityMatch(
                                        settingIntent
                                    )
                                ) {
                                    try {
                                        startActivityForResult(
                                            settingIntent,
                                            BusiConstant.NOTIFICATION_REQUEST_CODE
                                        )
                                    } catch (e: Exception) {
                                        reportCrash("跳转通知页失败", e)
                                    }
                                }
                            }))
                } else {
                    changeNoticeState(isChecked)
                }
            }
        }
        rootView.findViewById<ImageView>(R.id.ivResetNotice).onClickNew {
            alertDialog?.run {
                this.show()
            }
        }
        rootView.findViewById<SwipeRefreshLayout>(R.id.swSMRefresh).setOnRefreshListener {
            // Pull-to-refresh queries directly, without the loading overlay.
            viewModel.queryMengData()
        }
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvBtnGiftBuy -> {
                    val item = adapter.getItem(position)
                    // The status is re-checked here, so a tap on a disabled row does nothing.
                    if (item != null && item is StoreMengGoodsInfo) {
                        if (item.status == 2) {
                            buyGift(item.cfgId)
                        }
                    }
                }
            }
        })
    }

    /**
     * Pass false to reload quietly, as after a purchase.
     */
    private fun refreshPagerDatas(isLoading: Boolean = true) {
        if (isLoading) {
            isShowLoadingView(true)
        }
        viewModel.queryMengData()
    }

    private fun changeNoticeState(status: Boolean) {
        // Records the target first, because the changeNoticeState observer applies this field
        // rather than a value from the result.
        mCurrentNoticeStatus = status
        isShowLoadingView(true)
        viewModel.changeMengNoticeStatus(status)
    }

    private fun buyGift(mengId: String) {
        // An empty id is ignored and no request is made.
        if (!TextUtils.isEmpty(mengId)) {
            viewModel.buyMengGift(mengId)
        }
    }

    private fun setPagerViews(source: StoreMengInfo) {
        isShowUserView(true)
        isShowNoticeView(true)
        // If the server reports notices on but the system blocks notifications, the code asks the
        // server to turn them off, keeping both in line. With no context attached, the switch is
        // left untouched.
        mCurrentNoticeStatus = source.enableMsg
        if (source.enableMsg) {
            context?.let {
                if (!NotificationUtils.areNotificationsEnabled(it)) {
                    changeNoticeState(false)
                } else {
                    setNoticeViews(source.enableMsg)
                }
            }
        } else {
            setNoticeViews(source.enableMsg)
        }
        setUserViews(source.mecoins)
        // Restarts the reload timer from the server's remaining seconds.
        countDown(source.seconds)
        // For example, three goods become four rows, with the footer last. A null or empty list
        // falls through to the empty error view.
        source.goodsList?.let {
            if (it.isNotEmpty()) {
                val footerInfo = StoreFooterInfo()
                val mutList = arrayListOf<Any>()
                mutList.addAll(it)
                mutList.add(footerInfo)
                adapter.replaceData(mutList)
                // Only the first time: hand the switch's screen position to the guide
                if (!SessionUtils.storeFirstNotify) {
                    view!!.findViewById<SwitchButton>(R.id.sbSMSwButton).also {
                        // Posting waits until the switch is laid out, so getLocationOnScreen fills
                        // temp with its real x and y.
                        it.post {
                            val temp = IntArray(2)
                            view!!.findViewById<SwitchButton>(R.id.sbSMSwButton).getLocationOnScreen(temp)
                            viewModel.getGuideLocation.value = temp
                        }
                    }
                    // The flag is set at once, before the posted callback runs, so later loads
                    // skip the guide even if this view goes away first.
                    SessionUtils.storeFirstNotify = true
                }
                return
            }
        }
        showErrorView(isEmptyData = true)
    }

    private fun countDown(seconds: Long) {
        // Stops any earlier timer so only one countdown runs. A non-positive value reloads
        // immediately.
        disPosible?.dispose()
        if (seconds <= 0) {
            refreshPagerDatas()
        } else {
            mCurrentTime = seconds
            // Ticks once a second on the main thread and ends automatically when the fragment's
            // view is destroyed.
            Observable.interval(1, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<Long> {
                    override fun onComplete() {
                        disPosible?.dispose()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disPosible = d
                    }

                    override fun onNext(t: Long) {
                        // For seconds = 3, ticks leave 2, 1 and then 0, and the third tick reloads
                        // and stops. The new data then starts a fresh countdown through
                        // setPagerViews.
                        mCurrentTime -= 1
                        if (mCurrentTime <= 0) {
                            refreshPagerDatas()
                            disPosible?.run {
                                this.dispose()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        }

    }

    private fun setNoticeViews(status: Boolean) {
        // Setting the state from code keeps the switch in line with confirmed data; user clicks go
        // through vButton instead.
        view!!.findViewById<SwitchButton>(R.id.sbSMSwButton).run {
            isChecked = status
        }
    }

    private fun setUserViews(beans: Long) {
        view!!.findViewById<TextView>(R.id.tvMengTotal).run {
            // The balance is shown as a plain number.
            text = "$beans"
        }
    }


    private fun isShowNoticeView(isShow: Boolean) {
        if (isShow) {
            // Shows or hides the header that holds the notice switch.
            view!!.findViewById<View>(R.id.smHeaderRoot).run {
                show()
            }
        } else {
            view!!.findViewById<View>(R.id.smHeaderRoot).run {
                hide()
            }
        }
    }

    private fun isShowUserView(isShow: Boolean) {
        if (isShow) {
            view!!.findViewById<ConstraintLayout>(R.id.clSMUserRoot).run {
                show()
            }
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.clSMUserRoot).run {
                hide()
            }
        }
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        // Resetting isRefreshing is posted to the view's queue, and the inner lookup uses a safe
        // call on the view it finds.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swSMRefresh).post {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swSMRefresh)?.run {
                this.isRefreshing = false
            }
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            // The loading overlay is placed inside flSMRoot.
            view!!.findViewById<FrameLayout>(R.id.flSMRoot).let {
                showLoadingView(it)
            }
        } else {
            hideLoadingView()
        }
    }

    override fun showNetWorkErrorView() {
        // The balance and notice sections are hidden so only the base network error view shows.
        isShowUserView(false)
        isShowNoticeView(false)
        super.showNetWorkErrorView()
    }

    override fun onClickRetry() {
        isFirst = true
        // Retry reloads with the loading overlay.
        refreshPagerDatas()
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return adapter
    }

    override fun getEmptyMsg(): String {
        return getString(R.string.store_meng_is_null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; the code reads the system permission again. If it is still
        // off, nothing changes; otherwise notices are turned on.
        if (requestCode == BusiConstant.NOTIFICATION_REQUEST_CODE) {
            context?.let {
                if (!NotificationUtils.areNotificationsEnabled(it)) return
            }
            changeNoticeState(true)
        }
    }

    override fun onDestroy() {
        // Also stops the timer here, on top of the binding that ends it when the view is
        // destroyed.
        disPosible?.dispose()
        super.onDestroy()
    }
}
