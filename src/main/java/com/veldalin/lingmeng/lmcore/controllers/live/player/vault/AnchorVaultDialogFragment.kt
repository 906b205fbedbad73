/*
 * Shows a bottom dialog with the vault for one program. The program id comes from the arguments
 * and AnchorVaultViewModel queries the stock; its result fills in the cash, the progress toward
 * the withdrawal threshold and the help button's state. A tap on help either opens the explanation
 * panel (type "NoChance") or calls save. A contribution result opens the contribution panel and
 * pushes a value into the activity-scoped PlayerViewModel's anchorVaultExt. Any later non-null
 * anchorVaultExt value triggers a fresh query and is then reset to null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.vault

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AnchorMoneyInfoVO
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorVaultViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class AnchorVaultDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The id is stored under the PROGRAM_ID key name, and initViews reads it back with 0 as
         * the fallback.
         */
        fun newInstance(programId: Int): AnchorVaultDialogFragment {
            val args = Bundle()
            args.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            val fragment = AnchorVaultDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mProgramId = 0
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: AnchorVaultViewModel? = null
    private var mExplainPic = ""
    private var mType = ""
    /**
     * Stays true until initViews has issued its own first query, so the anchorVaultExt observer
     * skips any value arriving before that instead of firing a duplicate query.
     */
    private var mIsFirst = true


    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.let {
                it.attributes?.apply {
                    dimAmount = 0.1f
                }
                // Assigning the attributes object back to the window is what applies the changed
                // dimAmount; editing the object alone does not.
                it.attributes = it.attributes
                // Passes bottom gravity, match-parent width and a height of 343dp converted to
                // pixels.
                setDialogParams(0, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(343f))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_anchor_vault


    override fun initViews() {

        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0

        requireView().findViewById<TextView>(R.id.tv_cash).setMyTypeFaceTwo()
        requireView().findViewById<TextView>(R.id.btn_explain_get)
                .setViewBgDrawable("#FFBE00", 20, ViewOperators.NONE)
        requireView().findViewById<TextView>(R.id.btn_contribution_get)
                .setViewBgDrawable("#FFBE00", 20, ViewOperators.NONE)


        // The help button starts in its unselected grey "already coined" style until the first
        // query result picks its real state.
        isClickBtnView(false)
        prepareViewModel()
        prepareEvents()

        mViewModel?.queryMoneyStock(mProgramId)
        mIsFirst = false
    }

    private fun prepareViewModel() {
        mViewModel =
                ViewModelProviders.of(this).get(AnchorVaultViewModel::class.java)

        mViewModel?.result?.observe(this, Observer {
            it?.apply {
                mExplainPic = it.playDescPic
                mType = it.involveType
                requireView().findViewById<TextView>(R.id.tv_cash).text = it.nowMoney.toString()
                // A threshold of zero or less would make the division below meaningless, so
                // progress is pinned to 0. Example: nowMoney 30 and receiveMinMoney 100 give 30 *
                // 100 / 100 = 30.
                if (it.receiveMinMoney <= 0) {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).progress = 0
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressbar).progress =
                            (it.nowMoney * 100 / it.receiveMinMoney).toInt()
                }
                requireView().findViewById<TextView>(R.id.tv_withdraw).text =
                        "满${it.receiveMinMoney.toInt()}元可以提现，差${it.diffMoney}元主播可提现"

                // Help is active only when involveType is anything other than "Involved".
                isClickBtnView(it.involveType != "Involved")
                requireView().findViewById<TextView>(R.id.tv_explain_content).text = it.rechargeDesc
            }
        })

        mViewModel?.contributionResult?.observe(this, Observer {
            it?.apply {
                requireView().findViewById<ConstraintLayout>(R.id.cl_explain_root).show()
                requireView().findViewById<Group>(R.id.explain_view).hide()
                requireView().findViewById<Group>(R.id.contribution_view).show()
                requireView().findViewById<TextView>(R.id.tv_contribution).text = "${it}元"
                // Writing this non-null value makes the anchorVaultExt observer below run
                // (mIsFirst is already false). That observer re-queries the stock and sets the
                // value to null, and the null emission is then ignored by its it?.apply.
                mPlayerViewModel?.anchorVaultExt?.value = AnchorMoneyInfoVO(0.0, false)
            }
        })

        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            mPlayerViewModel?.anchorVaultExt?.observe(this@AnchorVaultDialogFragment, Observer {
                it?.apply {
                    if (mIsFirst) {
                        return@Observer
                    }
                    // Each external change to the anchorVaultExt value refreshes the vault, and
                    // nulling it afterwards keeps a stale value from being acted on again.
                    mViewModel?.queryMoneyStock(mProgramId)
                    //清空主持人的值
                    mPlayerViewModel?.anchorVaultExt?.value = null
                }
            })
        }


    }

    private fun prepareEvents() {
        requireView().findViewById<ImageButton>(R.id.btn_explain_close).onClickNew {
            // Closing only hides the panel; if it is already gone, the tap does nothing.
            if (requireView().findViewById<ConstraintLayout>(R.id.cl_explain_root).visibility == View.GONE) {
                return@onClickNew
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_explain_root).hide()
        }

        requireView().findViewById<TextView>(R.id.btn_explain_get).onClickNew {
            // Sends a NotEnoughBalanceBean through the activity-scoped PlayerViewModel before
            // dismissing, leaving the follow-up to whoever observes notEnoughBalance.
            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean("", null, 0L, false)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.btn_contribution_get).onClickNew {
            // Reuses the close button's handler, so the contribution panel hides the same way.
            requireView().findViewById<ImageButton>(R.id.btn_explain_close).performClick()
        }

        requireView().findViewById<ImageButton>(R.id.btn_explain).onClickNew {
            AnchorVaultRuleDialogFragment.newInstance(mExplainPic).show(childFragmentManager, "AnchorVaultRuleDialogFragment")
        }

        requireView().findViewById<TextView>(R.id.btn_rank).onClickNew {
            AnchorVaultRankDialogFragment.newInstance(mProgramId).show(childFragmentManager, "AnchorVaultRankDialogFragment")
        }

        requireView().findViewById<TextView>(R.id.btn_help).onClickNew {
            // isSelected serves as the enabled flag set by isClickBtnView; while it is false, taps
            // are ignored.
            if (requireView().findViewById<TextView>(R.id.btn_help).isSelected) {
                // With type "NoChance", the explanation group is shown instead of saving; any
                // other type calls save, whose contributionResult then opens the contribution
                // group.
                if (mType == "NoChance") {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_explain_root).show()
                    requireView().findViewById<Group>(R.id.explain_view).show()
                    requireView().findViewById<Group>(R.id.contribution_view).hide()
                } else {
                    mViewModel?.save(mProgramId)
                }
            }
        }
    }

    /**
     * Keeps the button's selected flag, label, background and text colour in step. True gives the
     * yellow "投币助力" style, and false gives the grey "今日已投币" style.
     */
    private fun isClickBtnView(isClick: Boolean) {
        requireView().findViewById<TextView>(R.id.btn_help).isSelected = isClick
        if (isClick) {
            requireView().findViewById<TextView>(R.id.btn_help).text = "投币助力"
            requireView().findViewById<TextView>(R.id.btn_help)
                    .setViewBgDrawable("#FFD630", 20, ViewOperators.NONE)
            requireView().findViewById<TextView>(R.id.btn_help).setTextColor(GlobalUtils.getColor(R.color.black_333))
        } else {
            requireView().findViewById<TextView>(R.id.btn_help).text = "今日已投币"
            requireView().findViewById<TextView>(R.id.btn_help)
                    .setViewBgDrawable("#D2D2D2", 20, ViewOperators.NONE)
            requireView().findViewById<TextView>(R.id.btn_help).setTextColor(GlobalUtils.getColor(R.color.white))
        }
    }
}
