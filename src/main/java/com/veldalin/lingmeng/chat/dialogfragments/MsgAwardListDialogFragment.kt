/*
 * Shows several message awards in a three-column grid, taking an ArrayList of MsgAwardBean as a
 * serialized argument. The adapter field is built with the fragment and formats each cell the same
 * way as the single-award dialog. initViews sets up the grid, spacing and data. Close and get both
 * just dismiss.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.MsgAwardBean
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import kotlinx.android.synthetic.main.dialog_msg_award_list.view.*

class MsgAwardListDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(list: ArrayList<MsgAwardBean>): MsgAwardListDialogFragment {
            val instance = MsgAwardListDialogFragment()
            val args = Bundle()
            args.putSerializable(IntentParamKey.BEAN.name, list)
            instance.arguments = args
            return instance
        }
    }

    override fun getLayoutId() = R.layout.dialog_msg_award_list

    private var mAwardList: ArrayList<MsgAwardBean>? = null
    // Created at construction, before any view exists; it only receives data once initViews calls
    // replaceData.
    private val adapter = object : BaseQuickAdapter<MsgAwardBean, BaseViewHolder>(R.layout.item_msg_award_list) {
        override fun convert(helper: BaseViewHolder?, item: MsgAwardBean?) {
            // Null holders or items are skipped, leaving that cell's views unchanged.
            if (helper != null && item != null) {
                helper.getView<SimpleDraweeView>(R.id.sdvImage).apply {
                    ImageUtils.loadImage(this, item.pic, 72f, 72f)
                }
                helper.getView<TextView>(R.id.tvName).apply {
                    // The unit is appended only when non-empty, so count 2 with unit pcs reads
                    // name*2pcs, and without a unit it reads name*2.
                    val count = if (!TextUtils.isEmpty(item.unit)) {
                        item.count.toString() + item.unit
                    } else {
                        item.count.toString()
                    }
                    text = "${item.name}*$count"
                }
            }
        }
    }

    override fun setWindowAnimations() {
        dialog?.window?.apply {
            setWindowAnimations(R.style.dialog_game_result_style) //添加动画
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply { dimAmount = 0.3f }
            attributes = attributes
            // Width is fixed at 270dp but height wraps content, so the dialog grows with the
            // number of grid rows.
            setDialogParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, width = DensityUtils.dp2px(270f))
        }
    }

    override fun initViews() {
        // The cast is unchecked on element type; an absent or wrong-typed argument yields null.
        mAwardList = arguments?.getSerializable(IntentParamKey.BEAN.name) as? ArrayList<MsgAwardBean>

        requireView().rv_list.apply {
            // Three columns: five awards fill one row of three and a second row of two.
            layoutManager = GridLayoutManager(this@MsgAwardListDialogFragment.context, 3)
        }
        requireView().rv_list.apply {
            addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(12f)))
        }
        requireView().rv_list.adapter = adapter
        // A null list falls back to an empty one, so the grid shows no cells rather than failing.
        adapter.replaceData(mAwardList ?: arrayListOf())

        requireView().ivClose.onClickNew {
            dismiss()
        }
        requireView().tvGet.onClickNew {
            dismiss()
        }
    }
}
