/*
 * Shows a bottom-anchored dialog with the counts of three egg ticket types, fed by the eggTickets
 * LiveData of the activity-scoped DinosaurViewModel. Both initViews and reCoverView bind the view
 * model and then call getDinosaurEggBaseInfo, and lists arriving on the LiveData are drawn by
 * showData. The close button sets the view model's clickFlag to true before dismissing, and a
 * lifecycle observer drops the view model reference on destroy. scaleRate is the screen width
 * divided by 750, and scaleView uses it to scale ConstraintLayout sizes and margins.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.EggType
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.EggTicket
import com.veldalin.lingmeng.common.suger.dip
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.viewmodel.DinosaurViewModel

import kotlinx.android.synthetic.main.fragment_eggtickets.*

class EggTicketsFragment : com.veldalin.lingmeng.common.base.BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_eggtickets
    private var viewModel: DinosaurViewModel? = null

    override fun initViews() {
        // Touches outside the dialog do not cancel it, so the close button is the on-screen way
        // out.
        dialog?.setCanceledOnTouchOutside(false)
        // For example, a 1080 px wide screen gives 1.44. The field starts at 0, so it must be set
        // before scaleView runs, or views would shrink to zero.
        scaleRate = ScreenUtils.getScreenWidthFloat() / 750
        initViewModel()
        initListeners()
        // The request is made after the observer is attached, so the result posted to eggTickets
        // reaches showData.
        viewModel?.getDinosaurEggBaseInfo()
    }

    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
        viewModel?.getDinosaurEggBaseInfo()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        activity?.let { ac ->
            viewModel = ViewModelProviders.of(ac).get(DinosaurViewModel::class.java)
            // Null values are skipped, and the observer stops when this fragment's lifecycle ends.
            viewModel?.eggTickets?.observe(this,
                Observer<List<EggTicket>> {
                    it?.let {
                        showData(it)
                    }
                })
            // On ON_DESTROY the reference is cleared, so later close clicks only dismiss.
            // initViewModel reassigns it if it is called again.
            lifecycle.addObserver(GenericLifecycleObserver { source, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        viewModel = null
                    }
                    else -> {
                    }
                }
            })
        }

    }

    private fun showView() {
        ImageUtils.loadImageLocal(sdv_yl_tickets, R.mipmap.icon_empty_yl)
    }

    /**
     * 显示彩蛋券信息
     */
    private fun showData(eggTickets: List<EggTicket>) {
        // Each ticket updates the views for its own type. A type missing from the list keeps what
        // was shown before, a repeated type leaves the last entry shown, and types matched by no
        // branch are skipped.
        for (egg in eggTickets) {
            when (egg.eggType) {
                EggType.JLEGG -> {
                    // A count of 3 shows "x3" and loads pic at 65dp square. A count of 0 or below
                    // shows the local empty image and "暂无".
                    if (egg.count > 0) {
                        tv_tickets_jl_num.text = "x${egg.count}"
                        ImageUtils.loadImageInPx(sdv_jl_tickets, egg.pic, dip(65), dip(65))
                    } else {
                        ImageUtils.loadImageLocal(sdv_jl_tickets, R.mipmap.icon_empty_jl)
                        tv_tickets_jl_num.text = "暂无"
                    }
                }
                EggType.BWLEGG -> {
                    if (egg.count > 0) {
                        tv_tickets_bwl_num.text = "x${egg.count}"
                        ImageUtils.loadImageInPx(sdv_bwl_tickets, egg.pic, dip(65), dip(65))
                    } else {
                        ImageUtils.loadImageLocal(sdv_bwl_tickets, R.mipmap.icon_empty_bwl)
                        tv_tickets_bwl_num.text = "暂无"
                    }
                }
                EggType.YLEGG -> {
                    if (egg.count > 0) {
                        tv_tickets_yl_num.text = "x${egg.count}"
                        ImageUtils.loadImageInPx(sdv_yl_tickets, egg.pic, dip(65), dip(65))
                    } else {
                        ImageUtils.loadImageLocal(sdv_yl_tickets, R.mipmap.icon_empty_yl)
                        tv_tickets_yl_num.text = "暂无"
                    }
                }
            }
        }
    }

    override fun setWindowAnimations() {
        // This replaces the default window animation with dialog_egg_result_style.
        dialog?.window?.setWindowAnimations(R.style.dialog_egg_result_style)
    }

    /**
     * 屏幕适配比例
     */
    private var scaleRate: Float = 0f

    override fun onStart() {
        super.onStart()
        // The size is applied every time the dialog starts.
        setDialogSize()
    }


    private fun setDialogSize() {
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            val point = window.windowManager.defaultDisplay
            // With BOTTOM gravity, the dialog is inset 28dp on each side and raised 15dp from the
            // bottom edge.
            layoutParams.width = point.width - dip(28) * 2
            layoutParams.y = dip(15)
            window.attributes = layoutParams
        }
    }

    private fun initListeners() {
        iv_close.onClickNew {
            // The flag is set before dismiss. After destroy, viewModel is null and only dismiss
            // runs.
            viewModel?.clickFlag?.value=true
            dismiss()
        }
    }
    /**
     * 按屏幕适配比例缩放 view 的尺寸和边距
     */
    private fun scaleView(v: View) {
        val layoutParams = v.layoutParams
        // Only ConstraintLayout params are scaled, and other views are left unchanged. For
        // example, a width of 200 at scaleRate 1.44 becomes 288, with fractions dropped by toInt.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.width = (layoutParams.width * scaleRate).toInt()
            layoutParams.height = (layoutParams.height * scaleRate).toInt()

            layoutParams.leftMargin = (layoutParams.leftMargin * scaleRate).toInt()
            layoutParams.topMargin = (layoutParams.topMargin * scaleRate).toInt()
            layoutParams.rightMargin = (layoutParams.rightMargin * scaleRate).toInt()
            layoutParams.bottomMargin = (layoutParams.bottomMargin * scaleRate).toInt()
            v.requestLayout()
        }
    }

    /**
     * 重写false
     */
    override fun needEnterAnimation(): Boolean = false
}
