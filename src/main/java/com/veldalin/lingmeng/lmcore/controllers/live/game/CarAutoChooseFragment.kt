/*
 * Bottom-anchored dialog that lists auto-draw car entries in a three-column grid and lets the user
 * pick one. Entries arrive through carAutoData on the activity-scoped LuxuryCarFactoryViewModel,
 * which is cleared after each load. Tapping an entry whose status is "Enable" makes it the only
 * selected one. The confirm button writes that entry to autoLevel and dismisses. The view model is
 * bound in onStart, separately from the view setup in initViews.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.view.Gravity
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.CarAutoSingleChoose
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.CarAutoChooseAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.LuxuryCarFactoryViewModel

/**
 * 自抽车选择页面
 */
class CarAutoChooseFragment : BaseDialogFragment() {


    /**
     * Created in the init block so it is ready before initRecycler attaches it; the sel flags on
     * its items record the current choice.
     */
    private lateinit var mAdapter: CarAutoChooseAdapter

    /**
     * Shared with the host activity and null until initViewModel runs in onStart.
     */
    private var viewModel: LuxuryCarFactoryViewModel? = null

    init {
        mAdapter = CarAutoChooseAdapter()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car_auto_choose
    }

    override fun initViews() {
        // Only the close and confirm buttons dismiss the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        initRecycler()

        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_certain).onClickNew {
            // the last selected, enabled entry wins
            var data: CarAutoSingleChoose? = null
            // The item click handler keeps at most one entry selected, and the status check skips
            // a selected entry that is not enabled.
            mAdapter.data.forEach {
                if (it.sel && it.status == "Enable") {
                    data = it
                }
            }
            if (data != null) {
                viewModel?.autoLevel?.value=data
                dismiss()
            } else {
                // With nothing selected, the dialog stays open and a hint is shown.
                ToastUtils.show(resources.getString(R.string.car_no_target))
            }
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(activity!!)
                .get(LuxuryCarFactoryViewModel::class.java)

        // onStart can run more than once, so earlier observers are removed before a new one is
        // added, which prevents duplicates.
        viewModel?.carAutoData?.removeObservers(this)
        viewModel?.carAutoData?.observe(this, Observer<ArrayList<CarAutoSingleChoose>> {
            if (it != null) {
                mAdapter.setNewData(it)
                // Resetting to null consumes the list so it is not loaded again, and the null
                // check above ignores this reset.
                viewModel?.carAutoData?.value=null
            }
        })
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ForceUtils.isIndexNotOutOfBounds(position, mAdapter.data)) {
                val data = mAdapter.data[position]
                // Disabled entries cannot be selected; their reason text is shown instead.
                if (data.status != "Enable") {
                    ToastUtils.show(data.reason)
                } else {
                    // Clearing every flag before setting one keeps the selection single, and the
                    // full refresh redraws both the old and the new item.
                    mAdapter.data.forEach {
                        it.sel = false
                    }
                    data.sel = true
                    mAdapter.notifyDataSetChanged()
                }

            }
        }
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
        // Without a window there is nothing to size.
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        // Full display width minus 32dp on each side; for example, a 1080px screen at 3x density
        // gives 1080 - 96*2 = 888px.
        lp.width = window.windowManager.defaultDisplay.width - DensityUtils.dp2px(32f) * 2

        // With BOTTOM gravity, y lifts the dialog 29dp above the bottom edge.
        lp.y = DensityUtils.dp2px(29f)
        window.attributes = lp
    }

}
