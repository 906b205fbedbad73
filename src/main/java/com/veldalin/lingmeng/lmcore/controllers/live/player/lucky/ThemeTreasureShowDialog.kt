/*
 * Shows a fixed list of ShowAward items in a dialog that scrolls horizontally. newInstance stores
 * the list in the arguments under "showList". initViews attaches the lazily built adapter to the
 * recycler, then refreshData reads the list back and hands it to the adapter. Each row shows the
 * award picture at 50x50 and its name in the black_666 color.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ShowAward
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

class ThemeTreasureShowDialog : BaseDialogFragment() {


    companion object {
        fun newInstance(list: ArrayList<ShowAward>): ThemeTreasureShowDialog {
            val dialog = ThemeTreasureShowDialog()
            val bundle = Bundle().apply {
                // The list must be Serializable to go into a Bundle, which ArrayList is.
                // refreshData reads it back under the same key.
                putSerializable("showList", list)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogSize(Gravity.CENTER, 270, 170)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_treasure_show
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.right_close).onClickNew {
            dismiss()
        }

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = linearLayoutManager
            adapter = this@ThemeTreasureShowDialog.adapter
        }
        refreshData()
    }

    private fun refreshData() {
        // Missing arguments, or a value that is not an ArrayList, leave the adapter empty. Only
        // the outer list type is checked, not the element type.
        arguments?.getSerializable("showList")?.let {
            if (it is ArrayList<*>) {
                adapter.replaceData(it as ArrayList<ShowAward>)
            }
        }
    }

    private val adapter by lazy {
        object : BaseQuickAdapter<ShowAward, BaseViewHolder>(R.layout.item_dialog_task_award) {
            override fun convert(helper: BaseViewHolder?, item: ShowAward?) {
                // The adapter's signature lets both item and holder be null; if either is null,
                // the row is left unbound.
                item?.run {
                    helper ?: return
                    helper.getView<SimpleDraweeView>(R.id.sdv_award_gift)?.let {
                        it.loadImage(this.awardPic, 50f, 50f)
                    }
                    helper.setText(R.id.tv_award_value, awardName)
                    helper.setTextColor(R.id.tv_award_value, resources.getColor(R.color.black_666))
                }
            }
        }
    }


}
