/*
 * Shows a 315dp square dialog that describes one privilege. setParams stores a PrerogativeItemInfo
 * in the arguments, and prepareData reads it back to fill the title, a three-column icon grid, and
 * a button label and background chosen by skipCode. The action button posts the current info to
 * clickEvent on the activity-scoped UserPrerogativeViewModel and then closes, so the hosting
 * activity can react to the choice. The close icon only dismisses.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PrerogativeIconInfo
import com.veldalin.lingmeng.common.bean.beans.PrerogativeItemInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.UserPrerogativeViewModel

/**
 * 特权说明对话框
 */
class PrerogativeDetailDialogFragment : BaseDialogFragment() {


    /**
     * Taken from the activity's ViewModelProviders, so the host activity and its other fragments
     * share this instance. It stays null if there is no activity when prepareViewModel runs, and
     * then the action button only dismisses.
     */
    private var mViewModel: UserPrerogativeViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_prerogative_detail
    }


    /**
     * Vertical gap added below every grid row except the last.
     */
    private val mHeightSpace = DensityUtils.dp2px(30f)
    /**
     * Width of each gap between adjacent columns and at each outer edge; the item decoration
     * splits it between neighbouring cells.
     */
    private val mWidthSpace = DensityUtils.dp2px(12f)

    override fun onStart() {
        super.onStart()

        dialog?.window?.attributes?.dimAmount = 0.5f
        // Both sides are fixed at 315dp, whatever the number of icons, so a long list scrolls
        // inside the grid.
        setDialogParams(width = DensityUtils.dp2px(315f), height = DensityUtils.dp2px(315f))
    }

    /**
     * Must be called before the dialog is shown, because prepareData only reads the bean back from
     * the arguments. Since the bean sits in arguments, it is still there when the fragment is
     * recreated.
     */
    fun setParams(info: PrerogativeItemInfo) {
        arguments = Bundle().apply {
            putSerializable(IntentParamKey.BEAN.name, info)
        }
    }

    override fun needEnterAnimation(): Boolean = false

    override fun initViews() {
        // Three columns; the decoration below reads the span count back from this manager.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val gridLayoutManager = (parent.layoutManager as GridLayoutManager)
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                //第几项
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val span = gridLayoutManager.spanCount
                val itemCount = parent.adapter!!.itemCount
                //第几行
                val childAdapterPositionSpanGroupIndex =
                    gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
                        childAdapterPosition, span
                    )
                //最后一行
                val lastChildRow = gridLayoutManager.spanSizeLookup.getSpanGroupIndex(
                    itemCount - 1, span
                )

                //上边距
                if (childAdapterPositionSpanGroupIndex == 0) {
                    outRect.top = 0
                }
                // Example: with 7 items and 3 columns, the last item's row index is 2, so rows 0
                // and 1 get mHeightSpace below them and row 2 gets none.
                if (childAdapterPositionSpanGroupIndex == lastChildRow) { //判断是否是最后一行，如果是则设置底部边距为0
                    outRect.bottom = 0
                } else {
                    outRect.bottom = mHeightSpace
                }
                //按列均分左右边距
                outRect.left = ((span - layoutParams.spanIndex).toFloat() / span.toFloat() * mWidthSpace).toInt()
                // With span 3 and a 12dp gap, columns get left/right of 12/4, 8/8 and 4/12.
                // Adjacent cells therefore add up to 12dp between them, the outer edges get 12dp,
                // and every cell loses the same 16dp of width.
                outRect.right = (mWidthSpace.toFloat() * (span + 1) / span.toFloat() - outRect.left).toInt()
            }
        })
        // The whole list comes from the bean at once, so there is no further page to load.
        adapter.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Events are wired before the view model exists; this is fine because the click handler
        // reads mViewModel only when it is tapped.
        prepareEvents()
        prepareViewModel()
        prepareData()
    }

    /**
     * Rebinds the view model and data only; the grid setup done in initViews is not repeated here.
     */
    override fun reCoverView() {
        prepareViewModel()
        prepareData()
    }

    private fun prepareViewModel() {
        activity?.also {
            mViewModel =
                ViewModelProviders.of(it).get(UserPrerogativeViewModel::class.java)
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.tvClose).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvBtnPrerogative).onClickNew {
            // If the arguments held no bean, mCurrentInfo is null and null is what gets posted.
            mViewModel?.clickEvent?.value = mCurrentInfo
            dismiss()
        }
    }


    private fun prepareData() {
        // The safe cast gives null when the bean is absent or of another type, leaving an empty
        // title and an unchanged list.
        mCurrentInfo =
            arguments?.getSerializable(IntentParamKey.BEAN.name) as? PrerogativeItemInfo
        if (mCurrentInfo?.detailVOList != null) {
            adapter.replaceData(mCurrentInfo!!.detailVOList!!)
        }
        requireView().findViewById<TextView>(R.id.tvTitle).text = mCurrentInfo?.title ?: ""
        // A null or unknown skipCode keeps the layout's default button text and background.
        when (mCurrentInfo?.skipCode) {
            "showRoyal" -> {
                requireView().findViewById<TextView>(R.id.tvBtnPrerogative).text =
                    "查看贵族"
                requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                    .setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_royal)
            }
            "programWithFansGroup" -> {
                requireView().findViewById<TextView>(R.id.tvBtnPrerogative).text =
                    "加入粉丝团"
                requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                    .setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_fans)
            }
            "programWithGuard" -> {
                requireView().findViewById<TextView>(R.id.tvBtnPrerogative).text =
                    "我要守护"
                requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                    .setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_guard)
            }
            "showMyLevel" -> {
                requireView().findViewById<TextView>(R.id.tvBtnPrerogative).text =
                    "如何快速升级"
                requireView().findViewById<ConstraintLayout>(R.id.clRootView)
                    .setBackgroundResource(R.drawable.lm_core_bg_shape_prerogative_level)
            }
        }

    }

    private var mCurrentInfo: PrerogativeItemInfo? = null


    /**
     * Every cell is forced to 84dp wide with a 45dp icon, overriding whatever sizes the item
     * layout declares.
     */
    private val adapter = object :
        BaseQuickAdapter<PrerogativeIconInfo, BaseViewHolder>(R.layout.view_prerogative_icon) {
        override fun convert(helper: BaseViewHolder?, item: PrerogativeIconInfo?) {
            // A null holder or item leaves that cell unbound.
            if (null == helper || null == item) return
            helper.getView<LinearLayout>(R.id.llRootView).layoutParams.width =
                DensityUtils.dp2px(84f)
            helper.setVisible(R.id.tvContent, true)
                .setText(R.id.tvContent, item.name)


            val sdvIcon = helper.getView<SimpleDraweeView>(R.id.sdvIcon)
            // Width and height are set only when the icon's params are LinearLayout.LayoutParams;
            // the image is requested at the same 45 size either way.
            sdvIcon?.run {
                (layoutParams as? LinearLayout.LayoutParams)?.apply {
                    width = DensityUtils.dp2px(45f)
                }?.apply {
                    height = DensityUtils.dp2px(45f)
                }
                ImageUtils.loadImage(this, item.icon, 45f, 45f)
            }
        }
    }
}
