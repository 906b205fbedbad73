/*
 * Runs a car upgrade game panel as a dialog-style fragment: a horizontal strip of car levels, a
 * single-upgrade button, an auto-upgrade toggle, an exchange button, a balance label, rotating
 * tips and a danmu strip. Clicks call request methods on LuxuryCarFactoryViewModel, and the
 * results come back through its LiveData fields. The observers registered in initViewModel turn
 * those results into list refreshes, animations and child dialogs. The animatorEnable flag is the
 * shared lock: upgrade clicks and result playback set it false, and the result animation's end or
 * error callbacks set it back. Each resume fetches the basic data again, and each pause switches
 * auto-upgrade off.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.beans.CarExchangeResult
import com.veldalin.lingmeng.common.bean.beans.CarLevelUpResult
import com.veldalin.lingmeng.common.bean.beans.LuxuryCarFactoryBasic
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.WebpAnimatorListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.LuxuryCarAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.GameDanmuAnimatorView
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.LuxuryCarItemDecoration
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.LuxuryCarFactoryViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.textColor
import kotlin.properties.Delegates

/**
 * Every helper looks views up through requireView(), so each must only run while the fragment's
 * view exists.
 */
class LuxuryCarFactoryFragment : AbstractLiveFragment() {

    override fun getLayoutId(): Int =
        R.layout.fragment_luxury_car

    /**
     * Read from the arguments in initViews and later replaced by playerViewModel.anchorProgramId.
     * Every request to the view model passes the current value.
     */
    private var programId: Int = 0
    /**
     * Kept so switchRecycler can ask which items are fully visible.
     */
    private var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null
    /**
     * mAdapter.level holds the player's current car level. refreshLevel writes it, and the
     * exchange click and exchangeFinal observer read it.
     */
    private var mAdapter = LuxuryCarAdapter()
    private var viewModel: LuxuryCarFactoryViewModel? = null
    private var playerDinosaurViewModel: PlayerDinosaurViewModel? = null

    /**
     * The child dialogs below are created on first use and reused, so later clicks show the same
     * instance again.
     */
    private var exitFragment: MyAlertDialog? = null
    private var carAutoChooseFragment: CarAutoChooseFragment? = null
    private var gainCardFragment: GainCardFragment? = null
    private var carExchangeResultFragment: CarExchangeResultFragment? = null
    private var cardFragment: CardListFragment? = null

    private var playerViewModel: PlayerViewModel? = null

    /**
     * Played by showLevelUpResult: successUri when the result string is exactly "Success",
     * failureUri otherwise.
     */
    private val successUri: String = "lm/game/factoryCar/animation/success.webp"
    private val failureUri: String = "lm/game/factoryCar/animation/failure.webp"

    // 动画播放期间禁用升级操作
    private var animatorEnable: Boolean by Delegates.observable(true) { _, _, enable ->
        val root = view ?: return@observable
        // Runs on every assignment, even when the value is unchanged, and copies the value to both
        // the single-upgrade and auto buttons. It does nothing when the view is already gone.
        root.findViewById<ImageView>(R.id.iv_upgrade_once)?.isEnabled = enable
        root.findViewById<ImageView>(R.id.iv_car_auto)?.isEnabled = enable
    }

    override fun setWindowConfig() {
        customDialogSize(80, 0, ViewGroup.LayoutParams.MATCH_PARENT)
        // Clearing FLAG_DIM_BEHIND leaves the live content behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // The `!!` throws if the fragment is shown without arguments, so callers must supply
        // PROGRAM_ID.
        programId = arguments!!.getInt(IntentParamKey.PROGRAM_ID.name)
        initRecyclerView()
        initListeners()
        // Fetching and clean-up are tied to resume and pause through this observer instead of
        // being done once here.
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                event?.apply {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            requireView().findViewById<GameDanmuAnimatorView>(R.id.dgg_danmu).run = true
                            // initViewModel runs on every resume but registers observers only the
                            // first time. The basic-data request after it refreshes the panel on
                            // every return.
                            initViewModel()
                            //刚初始化
                            viewModel?.carFactoryBasic(programId)
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            //暂停
                            viewModel?.carLevelUpData?.value = null
                            // Leaving the screen cancels auto-upgrade, and a toast tells the user
                            // it was switched off.
                            if (viewModel?.autoLevel?.value != null) {
                                viewModel?.autoLevel?.value = null
                                ToastUtils.show("自动升级已关闭，如有需要，请手动开启")
                            }
                            if (viewModel?.carLevelUpData?.value == null) {
                                animatorEnable = true
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        })
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.tv_balance).onClickNew {
            VeldaLinLibrary.getInstance().recharge(activity as Activity?, requestCode = BusiConstant.RECHARGE_REQUEST_CODE)
        }

        requireView().findViewById<ImageView>(R.id.iv_left_arrow).onClickNew {
            switchRecycler(true)
        }

        requireView().findViewById<ImageView>(R.id.iv_right_arrow).onClickNew {
            switchRecycler(false)
        }

        // Both buttons are disabled before the request. They are enabled again by the upgradeError
        // observer or by animatorEnable once the result animation ends or fails.
        requireView().findViewById<ImageView>(R.id.iv_upgrade_once).onClickNew {
            requireView().findViewById<ImageView>(R.id.iv_upgrade_once).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_car_auto).isEnabled = false
            viewModel?.carLevelUp(programId)
        }

        // Stays disabled until the exchangeFinal observer reports true and the level is above 0.
        requireView().findViewById<ImageView>(R.id.iv_exchange).onClickNew {
            requireView().findViewById<ImageView>(R.id.iv_exchange).isEnabled = false
            viewModel?.carExchange(programId, mAdapter.level)
        }

        requireView().findViewById<ImageView>(R.id.iv_car_magnate).onClickNew {
            //跳转汽车大亨
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName(CommonInit.getInstance().app.getString(R.string.luxury_car)))
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            (activity as? BaseActivity)?.jump(PushWebActivity::class.java, bundle = bundle)
        }

        // Acts as a toggle on whether autoLevel holds a value.
        requireView().findViewById<ImageView>(R.id.iv_car_auto).onClickNew {
            //开启自动升级
            if (viewModel?.autoLevel?.value != null) {
                // Clearing autoLevel turns auto mode off; the autoLevel observer then restores the
                // manual buttons.
                viewModel?.autoLevel?.value = null
            } else {
                // The auto data is requested before the chooser dialog is shown.
                viewModel?.getCarAutoData(programId)
                if (carAutoChooseFragment == null) {
                    carAutoChooseFragment = CarAutoChooseFragment()
                }

                activity?.supportFragmentManager?.let { manager ->
                    carAutoChooseFragment?.show(manager, "CarAutoChooseFragment")
                }
            }
        }

        // 拦截背景点击
        requireView().findViewById<ImageView>(R.id.iv_bg).onClick { }

        // Taps that reach this layout ask for exit confirmation instead of closing at once.
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayout).onClickNew {
            showExitDialogFragment()
        }

        requireView().findViewById<ImageView>(R.id.iv_card_upgrade).onClickNew {
            // The card list is requested before its dialog is shown.
            viewModel?.getCarCardList(programId)
            if (cardFragment == null) {
                cardFragment = CardListFragment()
            }

            activity?.supportFragmentManager?.let { manager ->
                cardFragment?.show(manager, "CardListFragment")
            }
        }
    }

    /**
     * Scrolls the car strip by one item. Left targets the item before the first fully visible one,
     * and right targets the item after the last fully visible one.
     */
    private fun switchRecycler(left: Boolean) {
        if (left) {
            //找到第一个完整的
            val firstPosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: return


            // For example, a first fully visible position of 3 scrolls to 2. A position of 0 means
            // the start is already shown, and RecyclerView.NO_POSITION (-1) also stops here.
            if (firstPosition <= 0) {
                return
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(firstPosition - 1)
            }
        } else {
            val lastPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: return
            // With 5 items and a last fully visible position of 4, the check 4 >= 4 holds, so
            // nothing scrolls.
            if (lastPosition >= mAdapter.itemCount - 1) {
                return
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(lastPosition + 1)
            }
        }
    }

    private fun showRechargeDialog(giftValue: Long) {
        // Publishes the shortfall as a NotEnoughBalanceBean on the activity-scoped
        // PlayerViewModel; this fragment does not observe that field itself.
        playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(beans = giftValue)
    }


    private fun initRecyclerView() {
        // Horizontal and not reversed, so position 0 is the leftmost car.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(LuxuryCarItemDecoration(20))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun initViewModel() {
        // On the first resume viewModel is null, and `null != true` enters the block. On later
        // resumes basicData already has this fragment's active observers, so registration is
        // skipped and observers are not duplicated.
        if (viewModel?.basicData?.hasActiveObservers() != true) {
            activity?.let {
                // Activity-scoped, so other fragments of the same activity that request these
                // classes the same way get the same instances.
                viewModel = ViewModelProviders.of(it).get(LuxuryCarFactoryViewModel::class.java)
                playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
                playerDinosaurViewModel = ViewModelProviders.of(it).get(PlayerDinosaurViewModel::class.java)
            }

            viewModel?.basicData?.observe(this, Observer { basic ->
                basic?.let {
                    showBasicData(it)
                }
            })
            viewModel?.balanceValue?.observe(this, Observer {
                it?.let {
                    requireView().findViewById<TextView>(R.id.tv_balance).text = StringHelper.formatMengDou(it)
                    // The value is consumed and then cleared. The null that follows is
                    // re-delivered but ignored by the let.
                    viewModel?.balanceValue?.value = null
                }
            })

            // 升级结果
            viewModel?.carLevelUpData?.observe(this, Observer {
                it?.let {
                    showLevelUpResult(it)
                    // Clearing after handling stops a later observer or resume from replaying the
                    // same result.
                    viewModel?.carLevelUpData?.value = null
                }
            })
            // 分解结果
            viewModel?.carExchangeResult?.observe(this, Observer {
                it?.let {
                    // Asks the shared player view model for a full refresh before the exchange
                    // result dialog is shown.
                    playerViewModel?.needRefreshAll?.postValue(true)
                    showExchangeResult(it)
                    if (carExchangeResultFragment == null) {
                        carExchangeResultFragment = CarExchangeResultFragment()
                    }
                    activity?.supportFragmentManager?.let { manager ->
                        carExchangeResultFragment?.show(manager, "CarExchangeResultFragment")
                    }
                }
            })

            //自动升级设置信息
            viewModel?.autoLevel?.observe(this, Observer {
                // A level above 0 means auto mode is on. A null value or level 0 falls through to
                // restoring the manual controls.
                if (it != null && it.level > 0) {
                    // The request is sent only while no result animation is playing; otherwise
                    // this delivery starts no upgrade.
                    if (animatorEnable) {
                        // 调用升级接口
                        viewModel?.carLevelUp(programId, BusiConstant.isTRUE)
                    }
                    // 修改开关图标
                    requireView().findViewById<ImageView>(R.id.iv_car_auto).setImageResource(R.mipmap.car_auto_close)
                    // 隐藏分解
                    requireView().findViewById<ImageView>(R.id.iv_exchange).inVisiable()
                    // 隐藏单次升级
                    requireView().findViewById<ImageView>(R.id.iv_upgrade_once).hide()
                    // 显示提示
                    showAutoAttention(it.carName)
                } else {
                    // This branch restores the manual layout: the auto icon, the exchange button
                    // and, unless topLevel is true, the single-upgrade button.
                    requireView().findViewById<ImageView>(R.id.iv_car_auto).setImageResource(R.mipmap.car_type_auto)
                    requireView().findViewById<ImageView>(R.id.iv_exchange).show()
                    if (viewModel?.topLevel?.value != true)
                        requireView().findViewById<ImageView>(R.id.iv_upgrade_once).show()
                    requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_auto_success_attention).hide()
                }
            })

            viewModel?.barrages?.observe(this, Observer {
                // Null or empty lists are skipped so the danmu view only receives real entries.
                if (!it.isNullOrEmpty()) {
                    requireView().findViewById<GameDanmuAnimatorView>(R.id.dgg_danmu).addDanmuList(it)
                }
            })

            // Any non-null card value opens the gain-card dialog.
            viewModel?.upgradeCard?.observe(this, Observer {
                it?.run {
                    if (gainCardFragment == null) {
                        gainCardFragment = GainCardFragment()
                    }
                    activity?.supportFragmentManager?.let { manager ->
                        gainCardFragment?.show(manager, "GainCardFragment")
                    }
                }
            })

            viewModel?.upgradeError?.observe(this, Observer {
                if (it == true) {
                    // Undoes the disabling done by the single-upgrade click after a failed
                    // request, then clears the flag so it is not re-applied.
                    requireView().findViewById<ImageView>(R.id.iv_upgrade_once).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.iv_car_auto).isEnabled = true
                    viewModel?.upgradeError?.value = null
                }
            })
            viewModel?.notEnoughBalance?.observe(this, Observer {
                // Only positive amounts open the recharge prompt; the value is cleared afterwards
                // so it shows once.
                if (it != null && it > 0) {
                    showRechargeDialog(it)
                    viewModel?.notEnoughBalance?.value = null
                }
            })
            viewModel?.topLevel?.observe(this, Observer {
                // Once topLevel is true, the single-upgrade button is hidden. Other paths check
                // topLevel before showing it again.
                if (it == true) {
                    requireView().findViewById<ImageView>(R.id.iv_upgrade_once).hide()
                }
            })
            viewModel?.exchangeFinal?.observe(this, Observer {
                if (it == true) {
                    // Exchange is re-enabled only when the current level is above 0, matching
                    // refreshLevel.
                    if (mAdapter.level > 0)
                        requireView().findViewById<ImageView>(R.id.iv_exchange).isEnabled = true
                    viewModel?.exchangeFinal?.value = null
                }
            })
            viewModel?.autoState?.observe(this, Observer {
                // The value is passed as the show flag, so the entry appears only when autoState
                // is true.
                showOrHideAuto(it)
            })


            playerViewModel?.balanceChange?.observe(this, Observer {
                if (it == true) {
                    // Balance changes made elsewhere in the player ask the factory view model to
                    // refresh its balance label.
                    viewModel?.refreshBalanceLabelIfNeed()
                }
            })

            playerViewModel?.anchorProgramId?.observe(this, Observer {
                if (it != null) {
                    // Later upgrade, exchange and data requests use the updated program id.
                    programId = it
                }
            })
            playerDinosaurViewModel?.carMessage?.observe(this, Observer {
                if (!it.isNullOrEmpty()) {
                    // Non-empty car messages are added to the danmu strip as templates.
                    requireView().findViewById<GameDanmuAnimatorView>(R.id.dgg_danmu).addTplList(it)
                }
            })

        }
    }

    /**
     * Shows the "upgrade target" text for auto mode with an animated image span from a mipmap
     * resource at its start.
     */
    private fun showAutoAttention(str: String?) {
        requireView().findViewById<com.facebook.drawee.span.SimpleDraweeSpanTextView>(R.id.tv_auto_success_attention).show()
        // The leading space at index 0 is the character the image span is placed on.
        val str1 = " 升级目标：$str"
        val dsBulder = com.facebook.drawee.span.DraweeSpanStringBuilder(str1)
        //用来指定对应UI显示大小和格式化的
        val hierachy = com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(resources)
            .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE).build()
        //用来指定对应的图片资源
        val uri = Uri.parse("res://" + requireContext().packageName + "/" + R.mipmap.chilun)

        //用来构建uri对应的DraweeController
        val controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build()
        //形成DraweeSpanString，显示出来
        dsBulder.setImageSpan(context, hierachy, controller, 0, 30, 30, false, 2)
        requireView().findViewById<com.facebook.drawee.span.SimpleDraweeSpanTextView>(R.id.tv_auto_success_attention).setDraweeSpanStringBuilder(dsBulder)
    }

    /**
     * After an exchange this refreshes the level and background and shows the single-upgrade
     * button and attention text again. It then re-applies the auto entry's visibility.
     */
    private fun showExchangeResult(exchangeResult: CarExchangeResult) {
        refreshLevel(exchangeResult.myCarLevel)
        ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), exchangeResult.myCarBgPic)
        requireView().findViewById<TextView>(R.id.tv_upgrade_attention).text = exchangeResult.myCarLevelUpText
        requireView().findViewById<ImageView>(R.id.iv_upgrade_once).show()
        requireView().findViewById<TextView>(R.id.tv_upgrade_attention).show()
        showOrHideAuto(true)
    }

    /**
     * Fills the panel from the basic data: the car list, current level, attention text and
     * balance. The rest only runs when tips are present.
     */
    private fun showBasicData(data: LuxuryCarFactoryBasic) {
        mAdapter.setNewData(data.items)
        refreshLevel(data.myCarLevel)
        requireView().findViewById<TextView>(R.id.tv_upgrade_attention).text = data.myCarLevelUpText
        requireView().findViewById<TextView>(R.id.tv_balance).text = StringHelper.formatMengDou(data.beans)

        // The whole visibility block runs only when smallTips is non-null. Without tips, the
        // buttons and background image are left as they were.
        data.smallTips?.let {
            showTips(it)

            // In auto mode the controls are left to the autoLevel observer.
            if (viewModel?.autoLevel?.value == null) {
                if (data.isTopLevel) {
                    requireView().findViewById<TextView>(R.id.tv_upgrade_attention).hide()
                    requireView().findViewById<ImageView>(R.id.iv_upgrade_once).hide()
                } else {
                    if (viewModel?.topLevel?.value != true) {
                        requireView().findViewById<ImageView>(R.id.iv_upgrade_once).show()
                        // The button is not enabled while a result animation holds the lock.
                        if (animatorEnable)
                            requireView().findViewById<ImageView>(R.id.iv_upgrade_once).isEnabled = true
                    }
                    requireView().findViewById<TextView>(R.id.tv_upgrade_attention).show()
                    showOrHideAuto(true)
                }
                ImageUtils.loadImageNoResize(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), data.myCarBgPic)
            }
        }
    }

    /**
     * Marks the player's level in the adapter and scrolls to the item with that level.
     */
    private fun refreshLevel(level: Int) {
        if (animatorEnable)
            // Exchange needs a level above 0, and it is changed only when no animation is running.
            requireView().findViewById<ImageView>(R.id.iv_exchange).isEnabled = level > 0
        mAdapter.level = level
        mAdapter.notifyDataSetChanged()
        // Ends on the last index whose level matches, or stays 0 when none does. For example,
        // levels [1, 2, 3] with level 2 give index 1.
        var index = 0
        mAdapter.data.forEachIndexed { i, bean ->
            if (bean.level == level) {
                index = i
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(index)
    }

    /**
     * Applies an upgrade result to the labels and buttons, then plays the success or failure
     * animation over the panel while the upgrade controls are locked.
     */
    private fun showLevelUpResult(levelUpResult: CarLevelUpResult) {
        refreshLevel(levelUpResult.myCarLevel)
        requireView().findViewById<TextView>(R.id.tv_upgrade_attention).text = levelUpResult.myCarLevelUpText
        requireView().findViewById<TextView>(R.id.tv_balance).text = StringHelper.formatMengDou(levelUpResult.beans)
        if (levelUpResult.isTopLevel) {
            requireView().findViewById<TextView>(R.id.tv_upgrade_attention).hide()
            requireView().findViewById<ImageView>(R.id.iv_upgrade_once).hide()
        } else {
            // In auto mode the single-upgrade button stays hidden even when the car is not at top
            // level.
            if (viewModel?.autoLevel?.value != null) {
                requireView().findViewById<ImageView>(R.id.iv_upgrade_once).hide()
            } else {
                if (viewModel?.topLevel?.value != true)
                    requireView().findViewById<ImageView>(R.id.iv_upgrade_once).show()
            }
            requireView().findViewById<TextView>(R.id.tv_upgrade_attention).show()
            showOrHideAuto(true)
        }
        // The lock is set before the animation starts, so no second upgrade can be clicked until
        // onEnd or onError releases it.
        animatorEnable = false
        val successUri2 = if (levelUpResult.result == "Success") successUri else failureUri
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_result).show()//显示leavel up 的sdv

        ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_result), successUri2, object : WebpAnimatorListener {
            override fun onStart() {
                animatorEnable = false
            }

            // Error and end both hide the overlay and release the lock, so a failed animation does
            // not leave the buttons disabled.
            override fun onError() {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_result).hide()
                animatorEnable = true
            }

            override fun onEnd() {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_result).hide()
                animatorEnable = true
            }
        })

        // Loads the new car background at the view's current width and height.
        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), levelUpResult.myCarBgPic, requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator).width.toFloat(),
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator).height)

    }

    private fun levelUpLater(aniUri: String, pUri: String) {
        if (aniUri.isNotEmpty()) {
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), aniUri, object : WebpAnimatorListener {
                override fun onStart() {
                    animatorEnable = false
                }

                override fun onError() {
                    animatorEnable = true
                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), pUri, requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator).width.toFloat(),
                            requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator).height)
                }

                override fun onEnd() {
                    animatorEnable = true
                }
            })
        } else {
            animatorEnable = true
            ImageUtils.showAnimator(requireView().findViewById<SimpleDraweeView>(R.id.sdv_animator), pUri)
        }

    }

    /**
     * Rebuilds the flipper's children with one single-line, right-aligned white TextView per tip.
     */
    private fun showTips(tips: ArrayList<String>) {
        requireView().findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
        tips.forEach {
            val textView = TextView(activity as Context)
            textView.text = it
            textView.layoutParams = android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            textView.textColor = Color.WHITE
            textView.maxLines = 1
            textView.textSize = DensityUtils.px2sp(textView.resources.getDimension(R.dimen.pk_name_size)).toFloat()
            requireView().findViewById<ViewFlipper>(R.id.view_flipper).addView(textView)
        }

        // Flipping starts only when there are two or more tips. One tip or an empty list stops it,
        // and an empty list leaves no children.
        if (tips.size > 1) {
            requireView().findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
        } else {
            requireView().findViewById<ViewFlipper>(R.id.view_flipper).stopFlipping()
        }
    }

    override fun onStart() {
        super.onStart()
        // Back on key-down opens the exit confirmation and consumes the event. Other keys and
        // actions return false for default handling.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    showExitDialogFragment()
                    return@setOnKeyListener true
                }
            }

            false
        }
    }

    /**
     * @param show 为true时，按自动升级是否开放来决定是否显示入口；否则隐藏入口
     */
    private fun showOrHideAuto(show: Boolean? = null) {
        // The entry is shown only when show is true and autoState is true. The default null, or
        // false, hides it.
        if (show == true && viewModel?.autoState?.value == true) {
            requireView().findViewById<ImageView>(R.id.iv_car_auto).show()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_car_auto).inVisiable()
        }
    }

    private fun showExitDialogFragment() {
        // The dialog is created on first use with the host activity. If there is no activity, it
        // stays null and nothing is shown.
        if (exitFragment == null) {
            exitFragment = activity?.run {
                MyAlertDialog(this)
            }
        }
        exitFragment?.showAlertCustom(resources.getString(R.string.car_confirm_exit)
                , MyAlertDialog.MyDialogCallback {
            // Confirming dismisses this fragment.
            dismiss()
        }, cancelable = false, outSideCancelable = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the result animation view as the view is torn down.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_result)?.hide()

    }
}
