/*
 * Shows the gifts from a box in a horizontal list inside a fixed-size dialog. A caller builds it
 * with newInstance, which packs the gift list into the arguments. initViews reads the list back,
 * hands it to a GrantInfoAdapter and titles the dialog with the first gift's sender name; the OK
 * button only dismisses. onCreateView gives the dialog an untitled, transparent window with an
 * animation before the base class inflates the layout.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BoxGainGift
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.lmcore.R

class BoxGrantDialog : BaseDialogFragment() {

    private var mBoxGrantList: ArrayList<BoxGainGift>? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the list and initViews reads it back.
         */
        const val BoxGrantList = "BoxGrantDialog"

        fun newInstance(list: ArrayList<BoxGainGift>): BoxGrantDialog {
            val dialog = BoxGrantDialog()
            val bundle = Bundle()
            bundle.putSerializable(BoxGrantList, list)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_box_reward
    }

    override fun onStart() {
        super.onStart()
        //居中显示，宽255，高261
        setDialogSize(17, 255, 261)
    }

    override fun initViews() {
        // The safe cast leaves the field null when the argument is missing or is not a list, and
        // then both the list and the title stay unfilled.
        mBoxGrantList = arguments?.getSerializable(BoxGrantList) as? ArrayList<BoxGainGift>
        requireView().findViewById<RecyclerView>(R.id.grantInfo_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.grantInfo_list).adapter = grantInfoAdapter

        val view2 = requireView().findViewById<TextView>(R.id.tv_ok)
        view2.onClickNew {
            dismiss()
        }

        mBoxGrantList?.apply {
            grantInfoAdapter.replaceData(this)
            // Only the first gift's sender names the title. A name longer than five characters is
            // cut, so "ABCDEFG" becomes "ABCDE…".
            if (ForceUtils.isIndexNotOutOfBounds(0, this)) {
                var nickName =  this[0].fromUserName
                if (nickName.length > 5) nickName = "${nickName.substring(0,5)}…"
                val view3 = requireView().findViewById<TextView>(R.id.anchor_box_title)
                view3.setText("${nickName}回馈的礼包")
            }
        }
    }

    /**
     * Built on first access, which happens when initViews attaches it to the RecyclerView.
     */
    private val grantInfoAdapter: BaseQuickAdapter<BoxGainGift, BaseViewHolder> by lazy {
        GrantInfoAdapter(R.layout.item_grant_box)
    }

    override fun reCoverView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature is requested before super.onCreateView, and so before the dialog
        // gets its content, as Android requires.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)// 添加动画

        return super.onCreateView(inflater, container, savedInstanceState)
    }


}
