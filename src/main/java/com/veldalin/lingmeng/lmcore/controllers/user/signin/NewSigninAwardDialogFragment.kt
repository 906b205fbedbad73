/*
 * Shows a small dialog that lists past sign-in prizes, one row per record with a date and a bean
 * count. initViews gets a NewSigninViewModel, observes its awardResult list and attaches the
 * adapter to the RecyclerView. Only after that does it call queryPrizeHis. A non-empty list
 * replaces the adapter data. An empty list shows the empty-state image and text. A null value
 * changes nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.NewSignInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewSigninViewModel

class NewSigninAwardDialogFragment : BaseDialogFragment(){
    /**
     * Stays null until initViews assigns it.
     */
    private var mViewModel: NewSigninViewModel? = null

    override fun getLayoutId() = R.layout.dialog_new_signin_award

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)//设置窗口弹出动画
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its window is missing, neither the dimming nor the size below is
        // applied.
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.1f
        window.attributes = params
        // Fixed size of 270 by 293 dp, converted to pixels for the current screen density.
        setDialogParams(width = DensityUtils.dp2px(270f),height = DensityUtils.dp2px(293f))
    }

    override fun initViews() {
        // The ViewModel is scoped to this fragment, so each new dialog instance gets its own model
        // and makes its own query.
        mViewModel = ViewModelProviders.of(this).get(NewSigninViewModel::class.java)
        mViewModel?.also {////获取抽奖历史
            it.awardResult.observe(this, Observer {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        adapter.replaceData(it)
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivEmpty).show()
                        requireView().findViewById<TextView>(R.id.tvEmpty).show()
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context , LinearLayoutManager.VERTICAL , false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Load-more paging is off, so the list shows only what one query returns.
        adapter.setEnableLoadMore(false)

        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew { dismiss() }

        mViewModel?.queryPrizeHis()
    }

    private val adapter: BaseQuickAdapter<NewSignInfo, BaseViewHolder> = object : BaseQuickAdapter<NewSignInfo, BaseViewHolder>(
            R.layout.item_new_signin_award_list){
        override fun convert(helper: BaseViewHolder?, item: NewSignInfo?) {
            // Rows with a null holder or item are left blank. For example, a beans value of 5 is
            // shown as "+5萌豆".
            if (helper != null && item != null) {
                helper.setText(R.id.tvDate, item.date)
                        .setText(R.id.tvBeans, "+${item.beans}萌豆")
            }
        }
    }
}
