package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.StyleParam
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AttackRecordContentAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.AttackScrollFrameLayout
import com.veldalin.lingmeng.lmcore.basic.widgets.ScrollFrameLayout
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.widget.StartView
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * Dialog for the planet game. Which panels show is driven by the string in viewStatus. All shared
 * state lives in activity-scoped ViewModels, so values set here outlive this dialog.
 */
class PlanetFragment : BaseDialogFragment() {
    private var mPlanetViewModel: PlanetViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mRelaxationCountDownDisposable: Disposable? = null
    private val mAttackRecordContentAdapter: AttackRecordContentAdapter = AttackRecordContentAdapter()
    //当前展示的view的宽度
    private var mUseWidth: Int = 1

    /**
     * Gate for viewStatus. While false, every requested status except VIEW_LOADING is redirected
     * to VIEW_LOADING.
     */
    private var mDownloadSuccess: Boolean = false

    /**
     * Observers look up views through requireView, which throws without a view. They must only run
     * once the view exists.
     */
    private fun initViewModel() {
        activity?.let {
            // Both ViewModels are scoped to the activity. Without an activity both stay null and
            // none of the observers below are registered.
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        mPlayerViewModel?.apply {
            balance_2?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                requireView().findViewById<TextView>(R.id.tv_mengdou).text = StringHelper.formatNumber(it)
            })
        }

        mPlanetViewModel?.apply {
            backToRootState?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Clearing to null makes this a one-shot event. The observer only reacts to
                    // true, so the reset itself is ignored.
                    mPlanetViewModel?.viewStatus?.value = "VIEW_ROOT"
                    mPlanetViewModel?.backToRootState?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            closeState?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // The ViewModel outlives this dialog, so the flag is reset to null after
                    // dismissing. A leftover true would close the next dialog as soon as it
                    // observes.
                    dismiss()
                    mPlanetViewModel?.closeState?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            mShootParamsBean?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                // The second and last arguments are fixed at null and 0 for every shot.
                requireView().findViewById<StartView>(R.id.startDemoView).shoot(bean.location, null, bean.targetLocation, 0)
            })
        }
        //更新进度条
        mPlanetViewModel?.apply {
            progress?.observe(this@PlanetFragment, Observer { process ->
                process?.let {
                    // Track length is the shown width minus 33dp on each side minus a fixed 30px.
                    // E.g. mUseWidth 1080 at density 3: 1080 - 198 - 30 = 852px.
                    val progressWidth = (mUseWidth - DensityUtils.dp2px(33) * 2).toFloat() - 30f;
                    // The bar always keeps a 30px minimum, then grows linearly. With the numbers
                    // above, 50 gives 30 + 426 = 456px and 100 gives 882px.
                    val positionWidth = (30f + progressWidth * process / 100);
                    val vieProcess = requireView().findViewById<View>(R.id.view_loading_process)
                    val params = vieProcess.layoutParams
                    params.width = positionWidth.toInt()
                    val width = params.width
                    requireView().findViewById<View>(R.id.view_loading_process).layoutParams = params
                    val processText = requireView().findViewById<TextView>(R.id.tv_process)
                    val textParams = (processText.layoutParams as? ConstraintLayout.LayoutParams)
                    // The percentage label sits 3dp past the bar's right edge, so it moves with
                    // the bar.
                    textParams?.leftMargin = width + DensityUtils.dp2px(3f)
                    requireView().findViewById<TextView>(R.id.tv_process).layoutParams = textParams
                    requireView().findViewById<TextView>(R.id.tv_process).text = "$process%"
                }
            })
        }

        //返回当前当前展示的view
        mPlanetViewModel?.apply {
            resultFragmentShowState?.observe(this@PlanetFragment, Observer {
                if (it == false) {
                    // When the result view reports hidden, it is popped and the flag reset so it
                    // does not pop again.
                    mPlanetViewModel?.popupFragmentResult()
                    mPlanetViewModel?.resultFragmentShowState?.value = null
                }
            })
        }

        //展示当前展示状态的View
        mPlanetViewModel?.apply {
            viewStatus?.observe(this@PlanetFragment, Observer { currentStatus ->
                currentStatus?.let {
                    //未下载成功拦截
                    if (!mDownloadSuccess) {
                        // Any other status is swapped for VIEW_LOADING and the requested one is
                        // dropped. Setting the value re-enters this observer, which then passes
                        // the check and runs the loading branch.
                        if (mPlanetViewModel?.viewStatus?.value != "VIEW_LOADING") {
                            mPlanetViewModel?.viewStatus?.value = "VIEW_LOADING"
                            return@Observer
                        }
                    }
                    showBagRedPointOrNot()
                    //刷新积分清空不恢复
                    mPlanetViewModel?.mScoreRestData?.value = true
                    when (it) {
                        "VIEW_ROOT" -> {
                            //清空上一次战斗结果
                            mAttackRecordContentAdapter.setNewData(null)
                            //刷新全部baseData
                            mPlanetViewModel?.getBaseData(mPlayerViewModel?.programId
                                    ?: 0)
                            //取消休闲模式倒计时任务
                            mRelaxationCountDownDisposable?.dispose()
                            //取消幸运星任务
                            mPlanetViewModel?.mLuckyDisposable?.dispose()
                            mPlanetViewModel?.mLeftDisposable?.dispose()
                            mPlanetViewModel?.mRightDisposable?.dispose()
                            resetScore()
                            //root view
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).show()
                            //休闲模式开始
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            showMengDouView(true)
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(false)
                            showStar()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mMiddleRadius = 125f
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = true
                            setWeaponData(null)
                            // StartView fields were changed above; invalidate makes it redraw with
                            // them.
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            //页面开启重置
                            requireView().findViewById<ConstraintLayout>(R.id.con_animation).hide()
                        }
                        "VIEW_ATTACK" -> {
                            resetScore()
                            //设置上一次的特殊武器面板
                            mPlanetViewModel?.mDefaultWeaponStyle = SharedPreferencesUtils.getString("DEFAULT_WEAPON_STYLE", "")
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(true)
                            showMengDouView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).hide()
                            showLightGun(false)
                            showStar(true, mPlanetViewModel?.luckyModel ?: false, mPlanetViewModel?.bomb
                                    ?: false)
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = true
                            requireView().findViewById<StartView>(R.id.startDemoView).mMiddleRadius = 160f
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).show()
                            showGunSwitchView(true)
                            hideGunSwitchTime()
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                        }
                        "VIEW_LOADING" -> {
                            requireView().findViewById<View>(R.id.view_bg).backgroundResource = R.mipmap.bg_planet_loading
                            showCountDown(false)
                            showLightGun(false)
                            showMengDouView(false)
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            // Entered when resources are not yet ready; the loading background and
                            // progress bar stay until viewStatus changes.
                            downloadPlanetResource()
                        }
                        "VIEW_RELAXATION" -> {
                            showStar()
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showMengDouView(true)
                            showCountDown(true)
                            requireView().findViewById<View>(R.id.view_shade).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            showLightGun(true)
                            setWeaponData(null)
                            // This countdown's disposable is the one disposed when returning to
                            // VIEW_ROOT.
                            startRelaxationCountDown()
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)

                        }
                        "VIEW_RELAXATION_ANIMATION" -> {
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).hide()
                            showScoreView(false)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).hide()
                            showMengDouView(false)
                            showCountDown(false)
                            startRelaxationAnimation()
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(true)
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            setWeaponData(null)
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)
                        }
                        "VIEW_RELAXATION_READY" -> {
                            showStar()
                            resetScore()
                            requireView().findViewById<ConstraintLayout>(R.id.con_root_view).hide()
                            requireView().findViewById<ConstraintLayout>(R.id.con_relaxation_start).show()
                            showScoreView(true)
                            requireView().findViewById<LinearLayout>(R.id.ll_close).show()
                            showMengDouView(true)
                            showCountDown(false)
                            requireView().findViewById<View>(R.id.view_shade).show()
                            showLightGun(true)
                            requireView().findViewById<ConstraintLayout>(R.id.con_attack).hide()
                            requireView().findViewById<StartView>(R.id.startDemoView).mAttack = false
                            requireView().findViewById<StartView>(R.id.startDemoView).mRootView = false
                            setWeaponData(null)
                            requireView().findViewById<StartView>(R.id.startDemoView).invalidate()
                            //滑动文字
                            requireView().findViewById<TextView>(R.id.tv_max_award).hide()
                            //记录view
                            requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).hide()
                            mAttackRecordContentAdapter.setNewData(null)
                            //原有页面关闭
                            requireView().findViewById<ConstraintLayout>(R.id.con_animation).hide()
                        }
                    }
                }
            })
        }

        //当前扣子开关监听
        mPlanetViewModel?.apply {
            mAttackStarSwitchData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Stars are only redrawn in attack mode, but the flag is cleared in every
                    // mode.
                    if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                        showStar(true, mPlanetViewModel?.luckyModel ?: false, mPlanetViewModel?.bomb
                                ?: false)
                    }
                    mPlanetViewModel?.mAttackStarSwitchData?.value = null
                }
            })
        }

        //监听武器行囊变化
        mPlanetViewModel?.apply {
            attackBagState?.observe(this@PlanetFragment, Observer {
                showBagRedPointOrNot()
            })
        }

        mPlanetViewModel?.apply {
            mAudioKeyData?.observe(this@PlanetFragment, Observer { key ->
                key?.let {
                    // Each audio key is played once and then cleared.
                    playAudio(it)
                    mPlanetViewModel?.mAudioKeyData?.value = null
                }
            })
        }
        //状态栏设置数据
        mPlanetViewModel?.apply {
            mPlanetAttackBean?.observe(this@PlanetFragment, Observer { bean ->
                bean?.let {
                    showAttackView(it)
                }
            })
        }
        //刷屏数据
        mPlanetViewModel?.apply {
            tplList?.observe(this@PlanetFragment, Observer { list ->
                list?.let {
                    // The scroll row is only shown for a non-empty list. The list is still passed
                    // to addListData either way.
                    if (list.isNotEmpty()) {
                        requireView().findViewById<HorizontalScrollView>(R.id.hsv_attack).show()
                    }
                    // Every bean gets the same two style entries, keyed by their el placeholders.
                    // putAll replaces any entries the bean already had under those keys.
                    list.forEach { bean ->
                        val firstStyle = StyleParam().apply {
                            // The dollar sign is escaped, so el holds the literal placeholder
                            // text, not an interpolated value.
                            el = "\${nickname}"
                            styleType = "basic"
                            color = "#F7E230"
                        }
                        val lastStyle = StyleParam().apply {
                            el = "\${extMap.awardBeans}"
                            styleType = "basic"
                            color = "#F7E230"
                        }
                        val styleList = listOf(firstStyle, lastStyle)
                        bean.styleParamMap.putAll(styleList.map { it.el to it })
                    }
                    requireView().findViewById<AttackScrollFrameLayout>(R.id.asfl).addListData(it)
                    // Cleared after consuming so a later observer does not add the same list
                    // again.
                    mPlanetViewModel?.tplList?.value = null
                }
            })
        }
        //弹幕数据
        mPlanetViewModel?.apply {
            barrages?.observe(this@PlanetFragment, Observer { textList ->
                if (textList.isNullOrEmpty()) return@Observer
                textList.forEach {
                    requireView().findViewById<ScrollFrameLayout>(R.id.sfl).addText(SpannableString(it))
                }
            })
        }
        //攻击用户变化值
        mPlanetViewModel?.apply {
            mAttackTopUser?.observe(this@PlanetFragment, Observer { info ->
                info?.let {
                    showAttackUserView(true)
                    showAttackViewUser(info)
                }
            })
        }
        //伤害变化值
        mPlanetViewModel?.apply {
            mAnchorDamageValue?.observe(this@PlanetFragment, Observer { value ->
                value?.let {
                    val damageCount = StringHelper.formatNumber(it)
                    requireView().findViewById<TextView>(R.id.tv_damage_count).text = damageCount
                    requireView().findViewById<TextView>(R.id.tv_damage_count_two).text = damageCount
                }
            })
        }
        //监听余额不足为相关情况
        mPlanetViewModel?.apply {
            balanceNotEnoughCount?.observe(this@PlanetFragment, Observer { count ->
                count?.let {
                    mPlayerViewModel?.apply {
                        // Forwards the shortfall to the player ViewModel, tagged with the planet
                        // recharge source, then clears it so it fires once.
                        notEnoughBalance?.value = NotEnoughBalanceBean(chargeFrom = RechargeRuleQueryForm.PLANET, moreNum = count)
                    }
                    mPlanetViewModel?.balanceNotEnoughCount?.value = null
                }
            })
        }
        //基础数据获取
        mPlanetViewModel?.apply {
            homeBeanData?.observe(this@PlanetFragment, Observer { baseDate ->
                baseDate?.let {
                    showRootViewByBaseData(it)
                }
            })
        }

        //爆出随机卡状态
        mPlanetViewModel?.apply {
            planetCasualBeanData?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                showCasualModeView(bean)
            })
        }
        //刷新随机卡排行榜第一
        mPlanetViewModel?.apply {
            // Null users are passed through as well, unlike most observers here.
            mTopUserInRelaxation?.observe(this@PlanetFragment, Observer { user ->
                showCasualTopUser(user)
            })
        }
        //打中奖励
        mPlanetViewModel?.apply {
            hitPlanetBean?.observe(this@PlanetFragment, Observer { bean ->
                bean?.let {
                    playGoldAnimation(it)
                    mPlanetViewModel?.hitPlanetBean?.value = null
                }
            })
            mConsumeData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Consent is persisted and pushed to StartView. Nothing here sets it back to
                    // false.
                    SharedPreferencesUtils.commitBoolean("CONFIRM_CONSUME", true)
                    requireView().findViewById<StartView>(R.id.startDemoView)?.mAgreeConfirm = true
                }
            })
        }
        //攻击统计
        mPlanetViewModel?.apply {
            mResultBean?.observe(this@PlanetFragment, Observer {
                it?.let {
                    showAttackResultByData(it)
                    mAttackRecordContentAdapter.addData(it)
                    // The new result was just appended, so itemCount - 1 is its position.
                    requireView().findViewById<RecyclerView>(R.id.recycler_record_content).scrollToPosition(mAttackRecordContentAdapter.itemCount - 1)
                }
            })
        }
        //改变武器数量
        mPlanetViewModel?.apply {
            mWeaponCountBean?.observe(this@PlanetFragment, Observer {
                it?.let {
                    refreshCardCount(it)
                }
            })
        }
        //设置武器发射
        mPlanetViewModel?.apply {
            mCurrentWeapon?.observe(this@PlanetFragment, Observer {
                it?.let {
                    showWeaponPrice(it)
                }
            })
        }
        //设置血量
        mPlanetViewModel?.apply {
            mLuckyBloodCount?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                requireView().findViewById<TextView>(R.id.tv_blood_count).text = StringHelper.formatNumber(it)
            })
        }
        //幸运星隐藏倒计时
        mPlanetViewModel?.apply {
            currentTimeForLucky?.observe(this@PlanetFragment, Observer {
                it ?: return@Observer
                val luckyText = GlobalUtils.getString(R.string.star_lucky_hide_count_down)
                requireView().findViewById<TextView>(R.id.tv_lucky_count_down).text = String.format(luckyText, it.toString())
            })
        }
        //刷新礼物
        mPlanetViewModel?.apply {
            mRefreshGiftFlag?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Gift refresh is handed on to the player ViewModel as a refresh-all request;
                    // the local flag is reset.
                    mPlayerViewModel?.needRefreshAll?.value = true
                    mPlanetViewModel?.mRefreshGiftFlag?.value = null
                }
            })
        }
        //刷新积分展示
        mPlanetViewModel?.apply {
            mScoreRestData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Score display is on only in VIEW_ATTACK and off in every other status.
                    if (mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
                        showScroe(true)
                    } else {
                        showScroe(false)
                    }
                }
            })
        }
        //幸运星开始与失败弹窗
        mPlanetViewModel?.apply {
            mLuckyStartFlag?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    showCertainFragment("LUCKY_START")
                    mPlanetViewModel?.mLuckyStartFlag?.value = null
                }
            })
            mLuckyFailData?.observe(this@PlanetFragment, Observer {
                if (it == true) {
                    // Shown with the same tag as its argument, on the child fragment manager, so
                    // it is tied to this dialog.
                    PlanetExitFragment.newInstance("LUCKY_FAIL").show(childFragmentManager, "LUCKY_FAIL")
                    mPlanetViewModel?.mLuckyFailData?.value = null
                }
            })
        }

        mPlanetViewModel?.apply {
            mLightGunCardNum?.observe(this@PlanetFragment, Observer {
                if (it == null) return@Observer
                // With cards left, the count and divider show and the price text is dimmed. At
                // zero or below, both hide and the price uses the highlight colour.
                if (it > 0) {
                    requireView().findViewById<TextView>(R.id.tv_light_count).show()
                    requireView().findViewById<TextView>(R.id.tv_light_count).text = it.toString()
                    requireView().findViewById<TextView>(R.id.tv_relaxation_price).textColor = GlobalUtils.formatColor("#3F3F3F")
                    requireView().findViewById<View>(R.id.view_line).show()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_light_count).hide()
                    requireView().findViewById<TextView>(R.id.tv_relaxation_price).textColor = GlobalUtils.formatColor("#FFD201")
                    requireView().findViewById<View>(R.id.view_line).hide()
                }
            })
        }

        mPlanetViewModel?.apply {
            mPlanetCasualCardGetBean?.observe(this@PlanetFragment, Observer { bean ->
                bean ?: return@Observer
                // Card-win messages only appear during VIEW_RELAXATION; beans arriving in other
                // states are ignored.
                if (mPlanetViewModel?.viewStatus?.value == "VIEW_RELAXATION") {
                    requireView().findViewById<HorizontalScrollView>(R.id.hsv).show()
                    requireView().findViewById<SimpleDraweeView>(R.id.iv_light_gun).inVisiable()
                    val sp = SpannableString("恭喜${bean.nickname}获得${bean.planetCasualAwardInfo}")
                    // Colours the nickname only. The span starts after the two-character prefix
                    // and ends at that prefix plus nickname. With nickname "ab" it covers indices
                    // 2 to 4.
                    sp.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)), 2, "恭喜${bean.nickname}".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<ScrollFrameLayout>(R.id.sfl).addText(sp)
                }
            })
        }
        // programId is copied once here; later changes in the player ViewModel are not followed.
        mPlanetViewModel?.programId = mPlayerViewModel?.programId ?: 0
    }
}
