/*
 * Bottom-anchored dialog that shows the outcome of a car exchange: the products received in a
 * three-column grid, plus a line naming the car and its value. The result comes from
 * carExchangeResult on the activity-scoped LuxuryCarFactoryViewModel, which is bound in onStart
 * and cleared once shown. The only action is closing the dialog. The width uses unequal side
 * margins, so the window is also shifted sideways to match.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.CarExchangeResult
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.CarResultAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.CarExchangeResultItemDecoration
import com.veldalin.lingmeng.lmcore.viewmodel.LuxuryCarFactoryViewModel

class CarExchangeResultFragment : BaseDialogFragment() {

    /**
     * Created at construction so it is ready before initRecyclerView attaches it.
     */
    private lateinit var mAdapter: CarResultAdapter

    private var viewModel: LuxuryCarFactoryViewModel? = null

    init {
        mAdapter = CarResultAdapter()

    }


    /**
     * Side margins in dp used by setDialogSize; the left margin is wider than the right.
     */
    private val leftMargin = 52
    private val rightMargin = 28

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        initRecyclerView()

        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(CarExchangeResultItemDecoration(5))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(activity!!)
                .get(LuxuryCarFactoryViewModel::class.java)

        // Removing earlier observers first stops repeated onStart calls from stacking duplicate
        // observers.
        viewModel?.carExchangeResult?.removeObservers(this)
        viewModel?.carExchangeResult?.observe(this, Observer<CarExchangeResult> {
            if (it != null) {
                // A result without prods leaves the grid unchanged but still updates the text.
                it.prods?.let {
                    mAdapter.setNewData(it)
                }
                // The car name is followed by aboutBeans as formatted by
                // StringHelper.formatMengDou.
                requireView().findViewById<TextView>(R.id.tv_congratulation).text =
                    "${it.exchangeCarName}价值${StringHelper.formatMengDou(it.aboutBeans)}"
                // Clearing the value consumes the result so it is not shown again, and the null
                // check above skips this reset.
                viewModel?.carExchangeResult?.value = null
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_car_exchange_result
    }


    override fun onStart() {
        super.onStart()
        initViewModel()
        setDialogSize()
    }


    override fun setWindowAnimations() {
        dialog?.window?.run {
            setWindowAnimations(R.style.dialog_game_result_style)
        }
    }

    private fun setDialogSize() {
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        // Display width minus 52dp and 28dp; for example, at 3x density on a 1080px screen, 1080 -
        // 156 - 84 = 840px.
        lp.width =
            window.windowManager.defaultDisplay.width - DensityUtils.dp2px(leftMargin.toFloat()) - DensityUtils.dp2px(
                rightMargin.toFloat()
            )

        // Lifts the dialog 18dp above the bottom edge.
        lp.y = DensityUtils.dp2px(18f)
        // shift horizontally so the asymmetric margins are honoured
        lp.x =
            DensityUtils.dp2px((leftMargin - rightMargin) / 2f)

        window.attributes = lp
    }

}
