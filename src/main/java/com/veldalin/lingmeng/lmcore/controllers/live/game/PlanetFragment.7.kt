package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackBean
import com.veldalin.lingmeng.common.bean.beans.PlanetHomeBean
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.WeaponCountBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PlanetGunAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.widget.StartView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PlanetFragment : BaseDialogFragment() {

    internal var mPlanetViewModel: PlanetViewModel? = null
    private val mPlanetGunAdapter: PlanetGunAdapter = PlanetGunAdapter()
    private var mPlayerViewModel: PlayerViewModel? = null

    private var mRelaxationAwardFragment: RelaxationAwardFragment? = null
    private var mRelaxationCountDownDisposable: Disposable? = null
    private var mCountDownFinish = false

    /**重置分数*/
    private fun resetScore() {
        mPlanetViewModel?.mTotalScoreData = 0
        mPlanetViewModel?.mAggressivenessScore = 0
        //给分数变为0的标志
        mPlanetViewModel?.mScoreRestData?.value = true
    }


    /**刷新卡包数量*/
    private fun refreshCardCount(bean: WeaponCountBean) {
        // The weapon list is redrawn only when the bean asks for it.
        if (bean.refresh) {
            mPlanetGunAdapter.notifyDataSetChanged()
        }
    }

    /**显示背包是否存在新礼物*/
    private fun showBagRedPointOrNot() {
        val state = mPlanetViewModel?.attackBagState?.value ?: false
        // The red point shows only when the bag has new gifts and the attack view is current. A
        // null bag state counts as no new gifts.
        if (state && mPlanetViewModel?.viewStatus?.value == "VIEW_ATTACK") {
            requireView().findViewById<View>(R.id.view_attack_new_gift).show()
        } else {
            requireView().findViewById<View>(R.id.view_attack_new_gift).hide()
        }
    }


    /**开始休闲玩法倒计时*/
    private fun startRelaxationCountDown() {
        // Dispose any running countdown first so that two timers never update the same label or
        // both call closeCasual.
        mRelaxationCountDownDisposable?.dispose()
        mRelaxationCountDownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .doOnSubscribe {
                    requireView().findViewById<StartView>(R.id.startDemoView).mRelaxationEnable = true
                    mCountDownFinish = false
                    mPlanetViewModel?.mTotalScoreData = 0
                }
                .take(31)
                .map {
                    val temp = 30 - it
                    // The flag is set only when the last tick arrives. If the stream is cut short
                    // by DESTROY_VIEW it stays false, so no award is shown.
                    if (temp == 0L) {
                        mCountDownFinish = true
                    }
                    temp
                }
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    requireView().findViewById<StartView>(R.id.startDemoView).mRelaxationEnable = false
                    if (mCountDownFinish) {
                        // The award dialog is created once and reused on later rounds.
                        if (mRelaxationAwardFragment == null) {
                            mRelaxationAwardFragment = RelaxationAwardFragment.newInstance("RELAXATION_AWARD")
                        }
                        mRelaxationAwardFragment?.show(childFragmentManager, "RelaxationAwardFragment")
                    }

                    val mIsFinish = if (mCountDownFinish) BusiConstant.BooleanType.TRUE else BusiConstant.BooleanType.FALSE
                    // Falls back to program id 0 when no PlayerViewModel is set.
                    mPlanetViewModel?.closeCasual(mPlayerViewModel?.programId ?: 0, mIsFinish)
                }
                .subscribe({
                    requireView().findViewById<TextView>(R.id.tv_count_down).text = it.toString() + "s"
                }, {
                }, {

                })
    }

    private fun showRootViewByBaseData(bean: PlanetHomeBean) {
            bean.cpInfo?.let {
                requireView().findViewById<View>(R.id.view_cp).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_anchor).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user).show()
                requireView().findViewById<ImageView>(R.id.iv_cp_content).show()
                requireView().findViewById<TextView>(R.id.tv_anchor_name).show()
                requireView().findViewById<TextView>(R.id.tv_user_name).show()
                requireView().findViewById<ImageView>(R.id.iv_love).show()

                requireView().findViewById<TextView>(R.id.tv_anchor_name).text = it.nickname
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.userNickname
                ImageUtils.loadImage(requireView().findViewById(R.id.sdv_anchor), it.headPic, 37.0f, 37.0f)
                ImageUtils.loadImage(requireView().findViewById(R.id.sdv_user), it.userHeadPic, 37.0f, 37.0f)
            } ?: let {
                requireView().findViewById<View>(R.id.view_cp).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_anchor).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user).hide()
                requireView().findViewById<ImageView>(R.id.iv_cp_content).hide()
                requireView().findViewById<TextView>(R.id.tv_anchor_name).hide()
                requireView().findViewById<TextView>(R.id.tv_user_name).hide()
                requireView().findViewById<ImageView>(R.id.iv_love).hide()
            }
        if (bean.recommend == "CasualMode") {
            requireView().findViewById<TextView>(R.id.tv_recommend_relaxation).show()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).hide()
        } else {
            requireView().findViewById<TextView>(R.id.tv_recommend_relaxation).hide()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).show()
        }
        // Lucky mode forces the attack label visible with the lucky text, even in CasualMode, so
        // both labels can then show at once.
        if (bean.isLuckyMode) {
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).show()
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).text =
                    GlobalUtils.getString(R.string.star_lucky)
        } else {
            requireView().findViewById<TextView>(R.id.tv_recommend_attack).text =
                    GlobalUtils.getString(R.string.recommend)
        }
    }

    private fun showAttackView(bean: PlanetAttackBean) {
        initWeaponRecyclerView(bean.weaponList)
        // Only the no-top-user case is handled here. With a top user, visibility is left as it
        // was.
        if (bean.currTopUser == null) {
            showAttackUserView(false)
        }
    }

    private fun showAttackViewUser(bean: TopUserInfo) {
        ImageUtils.loadImage(requireView().findViewById(R.id.sdv_aggressiveness_owner), bean.headPic, 30.0f, 30.0f)
        requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).text = bean.nickname
    }

    private fun showAttackUserView(show: Boolean) {
        // In lucky or bomb mode, neither aggressiveness layout is touched.
        if (mPlanetViewModel?.luckyModel == true || mPlanetViewModel?.bomb == true) {

        } else {
            // The owner layout and the "_two" layout are swapped, so exactly one of them is
            // visible.
            if (show) {
                requireView().findViewById<View>(R.id.view_aggressiveness).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).show()
                requireView().findViewById<TextView>(R.id.user_flag).show()
                requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).show()
                requireView().findViewById<TextView>(R.id.tv_damage_title).show()
                requireView().findViewById<TextView>(R.id.tv_damage_count).show()
                requireView().findViewById<View>(R.id.view_aggressiveness_two).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_title_two).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_count_two).hide()
            } else {
                requireView().findViewById<View>(R.id.view_aggressiveness).hide()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_aggressiveness_owner).hide()
                requireView().findViewById<TextView>(R.id.user_flag).hide()
                requireView().findViewById<TextView>(R.id.tv_attack_anchor_name).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_title).hide()
                requireView().findViewById<TextView>(R.id.tv_damage_count).hide()
                requireView().findViewById<View>(R.id.view_aggressiveness_two).show()
                requireView().findViewById<TextView>(R.id.tv_damage_title_two).show()
                requireView().findViewById<TextView>(R.id.tv_damage_count_two).show()
            }
        }
    }

}
