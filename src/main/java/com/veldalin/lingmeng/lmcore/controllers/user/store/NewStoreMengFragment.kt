/*
 * Shows a store page with an avatar, a coin count, a countdown, a reminder switch and a tab strip
 * tied to a pager that holds one goods-list page per category. Data comes from a StoreViewModel
 * scoped to the host activity, through LiveData observers registered in prepareViewModel. A
 * successful load runs setPageViews, which stores mDataSource and refreshes both the tab navigator
 * and the pager adapter; both take their page counts from that field. initViews must run
 * prepareViewModel and initMagicIndicator before any data arrives, because setPageViews uses
 * mCommonNavigator. Turning reminders on first checks the system notification permission, and may
 * send the user to system settings and resume in onActivityResult.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.store

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.BaseLazyFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.StoreMengInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.dialog.StoreAlertDialog
import com.veldalin.lingmeng.lmcore.viewmodel.StoreViewModel
import kotlinx.android.synthetic.main.fragment_new_store_meng.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class NewStoreMengFragment : BaseLazyFragment() {

    /**
     * Created in initMagicIndicator; setPageViews reads it, so it must be initialised before the
     * first data observer fires.
     */
    lateinit var mCommonNavigator: CommonNavigator

    /**
     * Obtained with the activity as owner, so it outlives this fragment's view. It stays null
     * until prepareViewModel runs, and every call on it is a safe call.
     */
    private var mViewModel: StoreViewModel? = null
    /**
     * changeNoticeState sets this before sending the request. The changeNoticeState observer
     * copies it to the switch only once the view model reports success.
     */
    private var mCurrentNoticeStatus = true //当前提醒状态
    /**
     * Pages already built, keyed by pager position; getFragment fills it and getItem reuses
     * entries.
     */
    var mFragmentList = SparseArray<BaseViewFragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_store_meng
    }

    //当前数据源
    var mDataSource: StoreMengInfo? = null

    /**
     * The spinner shown here is hidden by the finalGiftState observer once any non-null state
     * arrives.
     */
    override fun lazyLoadData() {
        bvLoadingView.show()
        mViewModel?.queryMengData()
    }

    /**
     * The view model must be prepared before the adapter and indicator are set up, because the
     * observers it registers feed the data those two read.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        prepareViewModel()
        viewpager.adapter = pagerAdapter
        viewpager.currentItem = 0
        initMagicIndicator()
    }

    override fun initEvents(rootView: View) {
        vButton.onClickNew {
            // The tap lands on vButton, not on the switch itself, so the switch only changes
            // through setNoticeViews after the server confirms.
            val target = !sbSMSwButton.isChecked
            //开启的时候判断下 系统是否开启了通知
            if (target) {
                activity?.let { act ->
                    if (!NotificationUtils.areNotificationsEnabled(act)) {//未打开系统通知、请跳转系统设置
                        // The dialog is built once and reused on later taps.
                        mAlertDialog = mAlertDialog ?: NewAlertDialog(act)
                            .setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                            .setPromptFirstText("温馨提示", 16f)
                            .setPromptSecondText("请先在系统设置中允许“羚萌”开启通知哦", color = R.color.black_333)
                            .setPromptBtnCancel("取消")
                            .setPromptBtnRight("去设置", color = R.color.textColor_alert_button_others)
                        mAlertDialog?.showAlert(
                            NewAlertDialog.NewAlertDialogCallback(onRight = {
                                val intent = NotificationUtils.gotoNotificationSetting(act)
                                if (!TextUtils.isEmpty(intent.action) && ForceUtils.activityMatch(intent)) {
                                    try {
                                        // The result comes back in onActivityResult under the same
                                        // request code, which re-checks the permission.
                                        startActivityForResult(intent, BusiConstant.NOTIFICATION_REQUEST_CODE)
                                    } catch (e: Exception) {
                                        reportCrash("跳转通知页失败", e)
                                    }
                                }
                            })
                        )
                        // Skips changeNoticeState, so reminders stay off unless the user comes
                        // back from settings with notifications allowed.
                        return@onClickNew
                    }
                }
            }

            // Reached when turning reminders off, when notifications are already allowed, or when
            // there is no activity.
            changeNoticeState(target)
        }
        // The StoreAlertDialog is created on the first tap and then reused.
        ivResetNotice.onClickNew {
            if (alertDialog == null) {
                alertDialog = alertDialog ?: this.activity?.let { StoreAlertDialog(it) }
            }
            alertDialog?.show()
        }
    }

    private var alertDialog: StoreAlertDialog? = null
    var mAlertDialog: NewAlertDialog? = null

    private fun prepareViewModel() {
        activity?.let {
            mViewModel = ViewModelProviders.of(it).get(StoreViewModel::class.java)
            // An empty category list shows the error page only when no earlier data exists;
            // otherwise the tabs already shown stay.
            mViewModel?.refreshGiftDatas?.observe(this, Observer { data ->//刷新花店礼物
                if (data != null) {
                    if (data.categoryList.isNullOrEmpty()) {
                        if (mDataSource?.categoryList.isNullOrEmpty()) {
                            showErrorPage(true)
                        }
                    } else {
                        setPageViews(data)
                    }
                }
            })
            // A failure shows the error page only if no categories have been loaded; earlier
            // content stays visible.
            mViewModel?.refreshGiftDatasError?.observe(this, Observer {
                if (it == true) {
                    if (mDataSource == null || mDataSource?.categoryList?.isEmpty() == true) {
                        showErrorPage(true)
                    }
                }
            })
            // Only a true result updates the switch; on failure the switch keeps its old state
            // even though mCurrentNoticeStatus already changed.
            mViewModel?.changeNoticeState?.observe(this, Observer {
                if (it == true) {
                    setNoticeViews(mCurrentNoticeStatus)
                }
            })
            mViewModel?.finalGiftState?.observe(this, Observer {
                if (it != null) {
                    bvLoadingView.hide()
                }
            })
            // The countdown ticks arrive here as values and are formatted into tvTime.
            mViewModel?.freeTime?.observe(this, Observer {
                if (it != null) {
                    tvTime.text = TimeUtils.countDownTimeFormat(it).toString()
                }
            })
            // setPageViews writes the server's seconds into updateTime, and this observer hands
            // them to countDown.
            mViewModel?.updateTime?.observe(this, Observer {
                if (it != null) {
                    mViewModel?.countDown(it)
                }
            })
            mViewModel?.updateMoney?.observe(this, Observer {
                if (it != null) {
                    tvMengCount.text = it.toString()
                }
            })
            // mIsNeedGoodsDialog latches. Once SessionUtils returns false, that event shows the
            // toast, and every later event returns early with neither dialog nor toast.
            mViewModel?.showGoodsDialog?.observe(this, Observer {
                if (it != null) {
                    if (!mIsNeedGoodsDialog) return@Observer
                    mIsNeedGoodsDialog = SessionUtils.isNeedMengGoodsDialog()
                    if (mIsNeedGoodsDialog) {
                        // The same dialog instance is reused and given new parameters before each
                        // show.
                        mGoodsDialog = mGoodsDialog ?: MengGoodsDialogFragment()
                        mGoodsDialog?.setParams(it)
                        mGoodsDialog?.show(childFragmentManager, "MengGoodsDialogFragment")
                    } else {
                        ToastUtils.show("购买成功")
                    }
                }
            })
        }
    }

    private var mGoodsDialog: MengGoodsDialogFragment? = null
    private var mIsNeedGoodsDialog = true

    /**
     * Applies a loaded result: it rebuilds the tabs and pages, syncs the reminder switch with
     * system permission, and feeds the coin count and countdown.
     */
    private fun setPageViews(source: StoreMengInfo) {
        mDataSource = source
        // Up to five categories fit the width in adjust mode, so four tabs share the bar; six or
        // more scroll. getTitleView reads this mode to choose its padding.
        mCommonNavigator.setAdjustMode((mDataSource?.categoryList?.size ?: 0) <= 5)
        mCommonNavigator.notifyDataSetChanged()
        pagerAdapter.notifyDataSetChanged()
        // The limit equals the category count, so with 7 categories all 7 pages stay alive while
        // swiping.
        viewpager.offscreenPageLimit = mDataSource?.categoryList?.size ?: 0

        mCurrentNoticeStatus = source.enableMsg
        // If the server says reminders are on but the system blocks notifications, this sends an
        // "off" request instead. The switch follows when the server confirms.
        if (source.enableMsg) {//开启提醒、判断是否开启系统通知
            context?.let {
                if (!NotificationUtils.areNotificationsEnabled(it)) {//未打开系统通知、请跳转系统设置
                    changeNoticeState(false)
                } else {
                    setNoticeViews(source.enableMsg)
                }
            }
        } else {//没有开启提醒
            setNoticeViews(source.enableMsg)
        }
        ImageUtils.loadImage(sdvHeader, source.headPic, 80f, 80f)
        tvMengCount.setMyTypeFaceTwo()
        // Setting the value triggers the updateTime observer, which starts the countdown.
        mViewModel?.updateTime?.value = source.seconds
        mViewModel?.updateMoney?.value = source.mecoins

        //首次进入花店、提醒打开
        if (!SessionUtils.storeFirstNotify) {
            // Posting waits until the switch is laid out, so getLocationOnScreen gives real
            // coordinates, x in index 0 and y in index 1.
            sbSMSwButton.post {
                val location = IntArray(2)
                sbSMSwButton?.apply {
                    getLocationOnScreen(location)
                }
                mViewModel?.getGuideLocation?.postValue(location)
            }
            SessionUtils.storeFirstNotify = true
        }
    }

    private fun setNoticeViews(status: Boolean) {
        sbSMSwButton.isChecked = status
    }

    /**
     * Records the requested state and shows the spinner. The switch is updated later by the
     * changeNoticeState observer.
     */
    fun changeNoticeState(status: Boolean) {
        mCurrentNoticeStatus = status
        bvLoadingView.show()
        mViewModel?.changeMengNoticeStatus(status)
    }

    private fun showErrorPage(isShow: Boolean) {
        if (isShow) {
            try {
                // The ViewStub inflates only once. The visibility check and the try keep a second
                // inflate from escaping.
                if (!vsErrorPage.isVisible()) {
                    vsErrorPage.inflate()
                }
            } catch (e: Exception) {
            }
        }
        // Returns early if the stub was never inflated or the view is gone, which happens when
        // hiding before any error was shown.
        val clExceptionRootView = view?.findViewById<ConstraintLayout>(R.id.clExceptionRootView) ?: return
        when (isShow) {
            true -> {
                clExceptionRootView.show()
                // The countdown stops while the error page is up; tapping the image hides the page
                // and reloads through lazyLoadData.
                mViewModel?.stopCountDown()
            }
            else -> clExceptionRootView.hide()
        }
        view?.findViewById<ImageView>(R.id.ivExceptionImage)?.onClickNew {
            showErrorPage(false)
            lazyLoadData()
        }
    }

    /**
     * Built lazily, so mDataSource and mFragmentList are in place by the time the pager first asks
     * for pages.
     */
    private val pagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // SparseArray returns null for a position it has not stored, which sends the call
                // to getFragment.
                return if (mFragmentList[position] != null) {
                    mFragmentList[position]

                } else {
                    getFragment(position)
                }
            }

            override fun getCount(): Int {
                return mDataSource?.categoryList?.size ?: 0
            }

            private fun getFragment(position: Int): BaseFragment {
                val id = mDataSource?.categoryList?.get(position)?.code ?: ""
                // Only the page whose category code equals mDataSource.type gets the loaded data.
                // With codes A, B and C and type B, page 1 gets mDataSource and pages 0 and 2 get
                // null.
                val source = if (mDataSource?.categoryList?.get(position)?.code == mDataSource?.type) {
                    mDataSource//用于给默认tab赋值
                } else {
                    null
                }
                val fragment = MengGoodsListFragment.newInstance(position, id, source)
                mFragmentList.put(position, fragment)
                return fragment
            }
        }
    }

    var mSel = false

    /**
     * Builds the tab strip. Title count and names come from mDataSource, so notifyDataSetChanged
     * in setPageViews rebuilds them.
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.isSkimOver = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mDataSource?.categoryList?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)
                pagerTitleView.setContentView(R.layout.view_flip_card_tab_title)
                val tabTitle = pagerTitleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                tabTitle.gravity = Gravity.CENTER
                tabTitle.setPadding(
                    DensityUtils.dp2px(14f),
                    DensityUtils.dp2px(2f),
                    DensityUtils.dp2px(14f),
                    DensityUtils.dp2px(2f)
                )
                pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        // One mSel flag is shared by all titles. onSelected bolds only while it is
                        // false, and onDeselected returns to normal only while it is true.
                        if (!mSel) {
                            return
                        }
                        tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        mSel = false
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        if (mSel)
                            return
                        tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        mSel = true
                    }

                    // While swiping away, the title keeps its highlight until half the move is
                    // done. At 0.3 it stays dark on the gray background; at 0.5 or more it turns
                    // gray with no background.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        if (leavePercent >= 0.5f) {
                            tabTitle.setTextColor(GlobalUtils.getColor(R.color.black_999))
                            tabTitle.setBackgroundDrawable(null)
                        }else{
                            tabTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_15)
                        }
                    }

                    // Mirrors onLeave: the incoming title takes the highlight once it is at least
                    // halfway in.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        if (enterPercent >= 0.5f) {
                            tabTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_15)
                        }else{
                            tabTitle.setTextColor(GlobalUtils.getColor(R.color.black_999))
                            tabTitle.setBackgroundDrawable(null)
                        }
                    }

                })

                // Adjust mode spreads the titles evenly, so no padding is added. Scroll mode adds
                // 5dp on each side.
                if (mCommonNavigator.isAdjustMode) {
                    pagerTitleView.setPadding(0, 0, 0, 0)
                } else {
                    val d5 = UIUtil.dip2px(this@NewStoreMengFragment.context, 5.0)
                    pagerTitleView.setPadding(d5, 0, d5, 0)
                }
                val name = mDataSource?.categoryList?.get(index)?.name ?: ""
                tabTitle.text = name
                pagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return pagerTitleView
            }

            // No indicator line is drawn; the title styling alone marks the selected tab.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

        }
        miIndicator!!.setNavigator(mCommonNavigator)
        // Binding passes the pager's scroll and selection events to the tab strip, which drives
        // the title listeners above.
        ViewPagerHelper.bind(miIndicator, viewpager)
    }

    /**
     * Handles the return from notification settings. The result code is ignored and the permission
     * is checked again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            BusiConstant.NOTIFICATION_REQUEST_CODE -> {
                context?.let {
                    if (!NotificationUtils.areNotificationsEnabled(it)) {
                        return
                    }
                }
                // Reached when notifications are now allowed, and also when no context is
                // available.
                changeNoticeState(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so the countdown is stopped here, and the freeTime
        // observer no longer writes to a destroyed tvTime.
        mViewModel?.stopCountDown()
    }
}
