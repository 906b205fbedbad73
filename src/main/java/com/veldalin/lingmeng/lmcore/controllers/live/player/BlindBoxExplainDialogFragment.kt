/*
 * Shows a bottom sheet that explains blind-box gifts: a horizontal row of box kinds sits on top,
 * and below it the awards and odds for the selected kind. initViews wires both lists, observes
 * three view model LiveData streams and only then starts the query. The result fills both
 * adapters, errorStatus swaps the content group for an error text, and finalStatus hides the
 * loading view. mCurPosition is the shared selection: the result observer and the click handler
 * write it, and the gift adapter reads it while binding rows.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainInfo
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainItemInfo
import com.veldalin.lingmeng.common.recycler.decoration.HorizontalItemDecoration2
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.BlindBoxViewModel
import kotlinx.android.synthetic.main.dialog_blind_box_explain.view.*

class BlindBoxExplainDialogFragment : BaseDialogFragment() {

    private var mViewModel: BlindBoxViewModel? = null

    // Read from the arguments in initViews, with 0 when absent, and used only to pick the
    // initially selected kind.
    private var mCurGiftId: Int = 0

    // Index into giftAdapter's data, compared against each row's adapterPosition in convert.
    private var mCurPosition: Int = 0

    companion object {
        /**
         * The id is stored under IntentParamKey.ID's name, which is the key initViews reads back.
         */
        fun newInstance(giftId: Int): BlindBoxExplainDialogFragment {
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.ID.name, giftId)
            val dialogFragment = BlindBoxExplainDialogFragment()
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private val giftAdapter = object : BaseQuickAdapter<BlindGiftExplainInfo, BaseViewHolder>(R.layout.item_blind_box_kind) {
        override fun convert(helper: BaseViewHolder?, item: BlindGiftExplainInfo?) {
                if (helper != null && item != null){
                    // Only the selected row shows the frame and tag; every other row sets them
                    // GONE, so a rebind is needed whenever the selection moves.
                    if (mCurPosition == helper.adapterPosition){
                        helper.setVisible(R.id.iv_frame, true)
                        helper.setVisible(R.id.iv_tag, true)
                    }else{
                        helper.setGone(R.id.iv_frame, false)
                        helper.setGone(R.id.iv_tag, false)
                    }
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_image), item.pic, 78f, 64f)
                    helper.setText(R.id.tv_name, item.giftName)
                            .setText(R.id.tv_award_price, "(${item.beans}萌豆)")
                    val view1 = helper.getView<View>(R.id.iv_bg_top)
                    view1.setViewBgDrawable("#5B00C4", 8, ViewOperators.TOP)
                    val view2 = helper.getView<View>(R.id.iv_bg_bottom)
                    view2.setViewBgDrawable("#7314E0", 8, ViewOperators.BOTTOM)
                }
        }
    }

    private val awardAdapter = object : BaseQuickAdapter<BlindGiftExplainItemInfo, BaseViewHolder>(R.layout.item_blind_box_award) {
        override fun convert(helper: BaseViewHolder?, item: BlindGiftExplainItemInfo?) {
                if (helper != null && item != null){
                    ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_image), item.pic, 65f, 53f)
                    helper.setText(R.id.tv_award_name, item.giftName)
                            .setText(R.id.tv_award_price, "(${item.beans}萌豆)")
                            .setText(R.id.tv_prob, "概率${item.blindBoxRate}")
                    val view = helper.getView<View>(R.id.iv_bg)
                    view.setViewBgDrawable("#5B00C4", 6, ViewOperators.NONE)
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // A width of -1 equals MATCH_PARENT, and the height is 387 dp converted to pixels.
        setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(387f))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_blind_box_explain
    }

    override fun initViews() {
        mCurGiftId = arguments?.getInt(IntentParamKey.ID.name, 0) ?: 0
        requireView().cl_root.setViewBgDrawable("#7E5CFF", 10, ViewOperators.TOP)
        requireView().iv_close.onClickNew {
            dismiss()
        }
        requireView().rv_gift_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().rv_gift_list.addItemDecoration(HorizontalItemDecoration2(DensityUtils.dp2px(32f)))
        requireView().rv_gift_list.adapter = giftAdapter
        requireView().rv_award_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().rv_award_list.adapter = awardAdapter
        mViewModel = ViewModelProviders.of(this).get(BlindBoxViewModel::class.java)
        // A null result is ignored, while a non-null one re-shows the content group and hides the
        // error text before filling the lists.
        mViewModel?.result?.observe(this, Observer {
            if (it != null){
                requireView().group_view.show()
                requireView().tv_error.hide()
                if (it.isNotEmpty()){
                    // Searches with a BlindGiftExplainInfo built from mCurGiftId alone, so a match
                    // depends on how that class defines equality.
                    val indexOf = it.indexOf(BlindGiftExplainInfo(mCurGiftId))
                    if (indexOf != -1){
                        // Set before replaceData so the rebind triggered by replaceData draws the
                        // frame on the matched row.
                        mCurPosition = indexOf
                        giftAdapter.replaceData(it)
                        requireView().rv_gift_list.smoothScrollToPosition(indexOf)
                        awardAdapter.replaceData(it[indexOf].gifts)
                    }else{
                        // When no kind matches, for example an id not in the list, the first kind
                        // is selected and its awards are shown.
                        mCurPosition = 0
                        giftAdapter.replaceData(it)
                        awardAdapter.replaceData(it.first().gifts)
                    }
                }else{
                    // An empty result clears both lists but leaves mCurPosition at its old value.
                    giftAdapter.replaceData(arrayListOf())
                    awardAdapter.replaceData(arrayListOf())
                }
            }
        })
        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null){
                // A false or null error status changes nothing; only true hides the content and
                // shows the error text.
                if (it){
                    requireView().group_view.hide()
                    requireView().tv_error.show()
                }
            }
        })
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null){
                // Any non-null final status hides the loader, whether the query succeeded or
                // failed.
                requireView().bv_loading.hide()
            }
        })

        // Tapping the already-selected kind returns early, so the lists are not rebuilt.
        giftAdapter.onAdapterClickNew { _, _, position ->
            if (mCurPosition == position){
                return@onAdapterClickNew
            }
            val item = giftAdapter.getItem(position)
            if (item != null){
                mCurPosition = position
                // A full refresh is needed because convert reads mCurPosition only while binding,
                // and both the old and the new row must redraw.
                giftAdapter.notifyDataSetChanged()
                awardAdapter.replaceData(item.gifts)
            }
        }

        // The loader stays visible until finalStatus emits a non-null value.
        requireView().bv_loading.show()
        mViewModel?.queryBlindBoxExplainInfo()
    }
}
