/*
 * Shows the lucky wheel as a bottom dialog that displays coin and token balances and offers a
 * normal and a high mode. Data comes from an activity-scoped LuckyPanViewModel: observers set up
 * in initViews redraw balances, show the spin result and car-compose dialogs, and reset one-shot
 * flags. PlayerViewModel carries cross-screen signals: whether this panel is visible, a request to
 * refresh everything after a spin, and actions that open other screens. While resumed, a timer
 * asks the wheel model for fresh page data every five seconds if the user is logged in.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.WebDialogFragment
import com.veldalin.lingmeng.common.bean.beans.LuckyPanCommonData
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.UseDoublePossibilityBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.NoScrollViewPager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.LuckyPanAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.game.CarCompoundedDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LuckyPanFragment: BaseDialogFragment(){
    private var mLuckyPanViewModel: LuckyPanViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Child dialogs are created once and kept, so repeated clicks or results reuse the same
     * instance.
     */
    private var mResultFragment: RotateResultFragment? = null
    private var mCarCompoundedDialog: CarCompoundedDialogFragment? = null
    private var mPrizeRecordDialog: PrizeRecordDialogFragment? = null
    var mWebFragment: WebDialogFragment? = null
    /**
     * Holds the five-second polling subscription so that a later onResume can dispose it before
     * starting a new one.
     */
    private var mDisposable:Disposable?=null


    override fun getLayoutId(): Int {
        return R.layout.fragment_lucky_pan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            mLuckyPanViewModel = ViewModelProviders.of(it).get(LuckyPanViewModel::class.java)
        }
        // The ViewModel is scoped to the activity and outlives this dialog, so old page data is
        // cleared here; otherwise the observer added in initViewModel would at once redraw
        // balances left over from an earlier opening.
        mLuckyPanViewModel?.luckyPanCommonData?.value = null
    }

    override fun onResume() {
        super.onResume()
        // Marks the panel as visible for PlayerViewModel observers; onPause and onDestroy set it
        // back to null.
        mPlayerViewModel?.luckyPanShowState?.value = true
        // Disposing first means repeated pause and resume cycles keep only one timer running,
        // which is also tied to the DESTROY event.
        mDisposable?.dispose()
        mDisposable = Observable.interval(5000,TimeUnit.MILLISECONDS)
                .bindUntilEvent(this,FragmentEvent.DESTROY)
                .subscribe({
                    if (GlobalUtils.checkLoginNoJump()) {
                        mLuckyPanViewModel?.queryPageInfo()
                    }
                },{})

    }

    override fun onPause() {
        super.onPause()
        mPlayerViewModel?.luckyPanShowState?.value = null

    }

    override fun onDestroy() {
        super.onDestroy()
        mPlayerViewModel?.luckyPanShowState?.value = null
    }

    /**
     * Order matters: the view models must exist before switchPattern(1), because that high-mode
     * branch reads doublePossibilityData.
     */
    override fun initViews() {
        initViewModel()
        switchPattern(1)
        initViewPager()
        initListeners()

    }

    private fun initViewPager() {
        requireView().findViewById<NoScrollViewPager>(R.id.noscrollviewpager).apply {
            this.adapter = LuckyPanAdapter(childFragmentManager)
        }
    }

    private fun initViewModel() {
        activity?.let {
            mLuckyPanViewModel = ViewModelProviders.of(it).get(LuckyPanViewModel::class.java)
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }


        // LiveData hands its current value to a new observer, so any data already held redraws the
        // balances right away.
        mLuckyPanViewModel?.luckyPanCommonData?.observe(this, Observer {
            it?.run { showViewByData(it) }
        })
        mLuckyPanViewModel?.rotateResultData?.observe(this, Observer {
            it?.run {
                showMengBiAndToken(it.mocoin, it.token)
                // After each spin, other screens are told to refresh, since balances have changed.
                mPlayerViewModel?.needRefreshAll?.value = true
            }
        })

        // The dialog opens only when a result is stored. The flag is then reset to null so that a
        // later observer or config change does not show the same result again.
        mLuckyPanViewModel?.showResuleData?.observe(this, Observer {
            if (it == true && mLuckyPanViewModel?.rotateResultData?.value != null) {
                mResultFragment = mResultFragment ?: RotateResultFragment()
                mResultFragment?.show(childFragmentManager, "RotateResultFragment")

                mLuckyPanViewModel?.showResuleData?.value = null
            }

        })

        mLuckyPanViewModel?.doublePossibilityData?.observe(this, Observer {
            it?.run { showDoubleTime(it) }
        })

        //可以合成座驾时展示合成框
        mLuckyPanViewModel?.carComposeData?.observe(this, Observer {
            // The isAdded != true check lets a null dialog through (null != true) but stops a
            // second show while the first is still attached.
            if (it == true && mCarCompoundedDialog?.isAdded != true) {
                mCarCompoundedDialog = mCarCompoundedDialog ?: CarCompoundedDialogFragment()
                mCarCompoundedDialog?.show(childFragmentManager, "CarCompoundedDialogFragment")
            }
        })
    }

    private fun showViewByData(pageBean: LuckyPanCommonData){
        showMengBiAndToken(pageBean.moCoin, pageBean.tokenNum)
    }

    /**
     * Both values must be non-negative or neither view updates; for example mengbi -1 with token 5
     * leaves both texts unchanged.
     */
    private fun showMengBiAndToken(mengbi: Long, token: Int) {
        if(mengbi >= 0 && token >= 0)
        {
            requireView().findViewById<TextView>(R.id.tv_diamond).text = StringHelper.formatMengDou(token)
            requireView().findViewById<TextView>(R.id.tv_mengbi).text = StringHelper.formatMengDou(mengbi)
        }
    }

    /**
     * Runs only in high mode with no double uses left; it adds up the held card counts.
     */
    private fun showDoubleTime(bean: UseDoublePossibilityBean?) {
        bean?.run {
            val viewSelected = requireView().findViewById<TextView>(R.id.tv_pattern_high).isSelected
            if (viewSelected && bean.doubleTime <= 0) {
                //如果剩余双倍为0  超出限制
                val cardsData = mLuckyPanViewModel?.luckCardsData?.value
                var allCardCount = 0
                cardsData?.forEach {
                    allCardCount += it.num
                }
            }
        }
    }



    private fun initListeners() {
        // Index 0 selects normal mode and any other index selects high mode.
        requireView().findViewById<TextView>(R.id.tv_pattern_normal).onClickNew {
            switchPattern(0)
        }
        requireView().findViewById<TextView>(R.id.tv_pattern_high).onClickNew {
            switchPattern(1)
        }
        // Needs login. It asks the player screen to open the task center and passes this class to
        // closeDialog.
        requireView().findViewById<TextView>(R.id.tv_mount).onClickNew {
            if (!GlobalUtils.checkLogin())
                return@onClickNew
            mPlayerViewModel?.openOtherAction?.value = MenuActionItem(
                itemCode = "TaskCenter"
            )
            mPlayerViewModel?.closeDialog?.value = javaClass
        }
        requireView().findViewById<TextView>(R.id.tv_record).onClickNew {
            if (!GlobalUtils.checkLogin())
                return@onClickNew
            mPrizeRecordDialog = mPrizeRecordDialog ?: PrizeRecordDialogFragment()
            // Record and rule dialogs use the parent fragmentManager, while result, car and double
            // dialogs use childFragmentManager.
            mPrizeRecordDialog?.show(fragmentManager!!, "PrizeRecordDialogFragment")
        }

        requireView().findViewById<TextView>(R.id.tv_rule).onClickNew {
            // The web dialog is set up only when first created, and its back callback closes it.
            mWebFragment = mWebFragment ?: WebDialogFragment("/rules/luckyBigTurntableExplain.html")
            mWebFragment?.apply {
                setDialogBg(R.drawable.lm_common_shape_bg_top_rectangle_blue_four_10)
                    ?.setDialogTitle("规则说明")
                    ?.setLeftView(R.mipmap.lm_core_icon_blue_bg_back)
                    ?.setViewParams(0f, 530f, Gravity.BOTTOM, radius = 10)
                    ?.isNeedAnimator(true)
                    ?.setListener(WebDialogFragment.WebCallback({
                        mWebFragment?.dismiss()
                    }))
            }
            mWebFragment?.show(fragmentManager!!, "WebDialogFragment")
        }

        requireView().findViewById<TextView>(R.id.tv_double).onClickNew {
            if (!GlobalUtils.checkLogin())
                return@onClickNew

            // Card counts are summed over every entry; a null or empty list gives 0 and shows the
            // no-card toast instead of the double dialog.
            val cardsData = mLuckyPanViewModel?.luckCardsData?.value
            var allCardCount = 0
            cardsData?.forEach {
                allCardCount += it.num
            }
            if (allCardCount == 0) {
                ToastUtils.show(GlobalUtils.getString(R.string.no_double_card_attention))
            } else {
                // A new DoublePossibilityFragment is made on every click, unlike the reused
                // dialogs above.
                var fragment: DoublePossibilityFragment = DoublePossibilityFragment()
                fragment.show(childFragmentManager, "DoublePossibilityFragment")
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Width -1 is MATCH_PARENT; the 530dp height matches the height of the rule web dialog.
        setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(530f))
    }

    private fun switchPattern(index: Int) {
        if (index == 0) {
            // The early return makes reselecting the current mode do nothing. Neither tab starts
            // selected, so the first switchPattern(1) runs in full, and a second switchPattern(1)
            // returns at once.
            if(requireView().findViewById<TextView>(R.id.tv_pattern_normal).isSelected) return

            requireView().findViewById<TextView>(R.id.tv_pattern_normal).isSelected = true
            requireView().findViewById<View>(R.id.view_indicator_normal).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_pattern_high).isSelected = false
            requireView().findViewById<View>(R.id.view_indicator_high).isSelected = false
            // Normal mode hides the double-card button, the task entry and the token balance; high
            // mode shows them again.
            requireView().findViewById<TextView>(R.id.tv_double).hide()
            requireView().findViewById<TextView>(R.id.tv_mount).hide()
            requireView().findViewById<TextView>(R.id.tv_diamond).hide()
        }
        else{

            if(requireView().findViewById<TextView>(R.id.tv_pattern_high).isSelected) return

            requireView().findViewById<TextView>(R.id.tv_pattern_normal).isSelected = false
            requireView().findViewById<View>(R.id.view_indicator_normal).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_pattern_high).isSelected = true
            requireView().findViewById<View>(R.id.view_indicator_high).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_double).show()
            requireView().findViewById<TextView>(R.id.tv_mount).show()
            requireView().findViewById<TextView>(R.id.tv_diamond).show()
            // On entering high mode, any double-use data already held is checked at once instead
            // of waiting for the next LiveData change.
            mLuckyPanViewModel?.doublePossibilityData?.value?.run {
                showDoubleTime(this)
            }
        }

    }



}
