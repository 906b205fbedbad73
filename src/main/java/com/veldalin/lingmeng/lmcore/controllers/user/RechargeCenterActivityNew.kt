/*
 * Hosts the two recharge pages in a view pager, with a MagicIndicator title bar built from
 * mTabTitles. A coupon passed in the intent is put into the activity-scoped
 * RechargeCenterViewModel, where the pages read it when they build an order. When the caller
 * passed RELOAD, every way of closing the activity goes through finish and sets the refresh result
 * first.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RechargeCenterAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeCenterViewModel
import kotlinx.android.synthetic.main.activity_recharge_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 充值中心：为自己充值 / 为他人充值 两页，每页一个 RechargeCenterFragment。
 * 从优惠券页进入时带着选中的充值优惠券(BEAN)，下单时使用；带 RELOAD 进入的，返回时以 10100 通知来源页刷新。
 */
@Route(path = "/lmcore/activity/RechargeCenterActivityNew")
class RechargeCenterActivityNew : BaseActivity() {

    /**
     * Lazy, because getString needs the activity's resources, which are not ready when the object
     * is built. getCount and the titles both read this list, so its order is the order of the
     * tabs.
     */
    private val mTabTitles by lazy {
        arrayListOf(getString(R.string.recharge_for_me), getString(R.string.recharge_for_others))
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra, or an extra of another type, gives null, and no coupon is stored.
        val coupon = intent.getSerializableExtra(IntentParamKey.BEAN.name) as? CouponItemInfo
        if (coupon != null) {
            // Stored in the activity-scoped view model, so both pages, which fetch it with
            // requireActivity, see the same coupon.
            ViewModelProviders.of(this).get(RechargeCenterViewModel::class.java).couponInfo.value = coupon
        }
        val pagerAdapter = RechargeCenterAdapter(supportFragmentManager, this)
        pagerAdapter.setTabList(mTabTitles)
        vpRechargePager.adapter = pagerAdapter

        val navigator = CommonNavigator(this)
        // With adjustMode, the titles share the width equally instead of scrolling.
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.text = mTabTitles[index]
                titleView.normalColor = GlobalUtils.getColor(R.color.black_999)
                titleView.selectedColor = GlobalUtils.getColor(R.color.black_333)
                // Tapping a title moves the pager to the same index.
                titleView.setOnClickListener { vpRechargePager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The indicator keeps its default shape; only the colour is set.
                indicator.setColors(GlobalUtils.formatColor("#FFD630"))
                return indicator
            }
        }
        miRechargeIndicator.navigator = navigator
        // Keeps the indicator in step with the pager's scrolling and page changes.
        ViewPagerHelper.bind(miRechargeIndicator, vpRechargePager)
    }

    override fun initEvents(rootView: View) {
        // Back goes through onBackPressed, so the normal back handling and then finish apply.
        ivBack.onClickNew { onBackPressed() }
    }

    override fun finish() {
        // The result has to be set before super.finish to reach the caller. Without RELOAD, no
        // result is set here.
        if (intent.getBooleanExtra(IntentParamKey.RELOAD.name, false)) {
            setResult(ActivityCodes.RESPONSE_CODE_REFRESH)
        }
        super.finish()
    }
}
