/*
 * Shows a dialog listing the gifts of a red packet, with its title and gift list passed in through
 * fragment arguments. newInstance packs both into a Bundle, and prepareViews reads them back once
 * initViews has set up the views. Fewer than three gifts are laid out by hand in a horizontal row;
 * three or more go into a four-column grid backed by SendRedPacketGiftAdapter. The dialog window's
 * dim and size are set on every start.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.adapter.SendRedPacketGiftAdapter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RedPacketGiftInfo
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class SendRedPacketGiftListDialogFragment:BaseDialogFragment() {

    companion object{
        /**
         * The list must be an ArrayList so it can be stored with putSerializable; the keys are the
         * enum names that prepareViews reads.
         */
        fun newInstance(title: String, list: ArrayList<RedPacketGiftInfo>):SendRedPacketGiftListDialogFragment{
            val arg = Bundle()
            arg.putString(IntentParamKey.TITLE.name, title)
            arg.putSerializable(IntentParamKey.LIST.name, list)

            val fragment = SendRedPacketGiftListDialogFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_red_packet_list

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // The window is reached through dialog, so if there is no dialog or window, neither the
        // dim nor the size is applied.
        dialog?.window?.also {
            val attributes = it.attributes
            attributes?.dimAmount = 0.4f
            it.attributes = attributes
            // Sets a fixed width of 270dp, while the height follows the content.
            setDialogParams(width = DensityUtils.dp2px(270f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        view!!.findViewById<TextView>(R.id.tv_tips).setViewBgDrawable("#F9FAFC", 4, ViewOperators.NONE)
        // The grid has four columns, so, for example, five gifts fill one row of four and a second
        // row of one.
        view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(context, 4)
        view!!.findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(GridLayoutSpaceItemDecoration2(DensityUtils.dp2px(3f)))
        prepareViews()

        view!!.findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }


    private fun prepareViews(){
        // If the title argument is missing, a fixed default title is shown instead.
        val title = arguments?.getString(IntentParamKey.TITLE.name)?:"普通红包"
        // A missing list, or one of another type, gives null, and then only the title is filled
        // in.
        val list = arguments?.getSerializable(IntentParamKey.LIST.name) as? ArrayList<RedPacketGiftInfo>

        view!!.findViewById<TextView>(R.id.tv_title).text = title
        if (list != null){
            // With zero, one or two gifts, the row is used instead of the grid.
            if (list.size < 3){
                view!!.findViewById<LinearLayout>(R.id.ll_small_list).show()
                setSmallList(list)
            }else{
                view!!.findViewById<RecyclerView>(R.id.rv_list).show()
                val sendRedPacketGiftAdapter = SendRedPacketGiftAdapter(false)
                view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = sendRedPacketGiftAdapter
                sendRedPacketGiftAdapter.replaceData(list)
            }
        }
    }

    private fun setSmallList(list: ArrayList<RedPacketGiftInfo>){
        // Clears earlier children so that a repeated call does not add the gifts twice.
        if (view!!.findViewById<LinearLayout>(R.id.ll_small_list).childCount > 0){
            view!!.findViewById<LinearLayout>(R.id.ll_small_list).removeAllViews()
        }
        list.forEach {info->
            val smallView = LayoutInflater.from(context).inflate(R.layout.item_red_packet_gift_list, null)
            // Each item gets weight 1, so the gifts share the row's width equally.
            val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

            smallView.layoutParams = layoutParams
            val sdv_image = smallView.findViewById<SimpleDraweeView>(R.id.sdv_image)
            val tv_gift_name = smallView.findViewById<TextView>(R.id.tv_gift_name)
            val tv_gift_price = smallView.findViewById<TextView>(R.id.tv_gift_price)
            ImageUtils.loadImage(sdv_image, info.pic, 52f, 42f)
            tv_gift_name.text = info.giftName
            // The price text is the beans count followed by a fixed unit suffix.
            tv_gift_price.text = "${info.beans}萌豆"
            view!!.findViewById<LinearLayout>(R.id.ll_small_list).addView(smallView)
        }
    }
}
