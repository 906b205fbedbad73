/*
 * Shows the result of a lucky wheel spin in a dialog anchored to the bottom of the screen. The
 * result comes from the activity-scoped LuckyPanViewModel, not from arguments. The observer is
 * attached in onResume and removed in onPause. onPause also clears the LiveData value, so a
 * reopened dialog does not replay an old result. Each RotateResult is laid out by award count: one
 * award fills a single image and name, several fill a five-column grid, and an empty list leaves
 * the views unchanged.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RotateResultAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel

/**
 *@描述      幸运转盘 转动结果
 */

class RotateResultFragment : BaseDialogFragment() {

    /**
     * Null until the first onResume; it is the same instance that any other component gets from
     * this activity's ViewModelProviders.
     */
    private var mLuckyPanViewModel : LuckyPanViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_rotate_result
    }

    override fun onStart() {
        super.onStart()
        setWindeowConfig()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and is balanced by removeObservers in onPause, so observers from
        // this fragment do not pile up across pause and resume cycles.
        initViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Cleared while the observer is still attached, so the observer receives null, which the
        // null check in initViewModel ignores. Without this, LiveData would hand the last result
        // to the new observer on the next resume.
        mLuckyPanViewModel?.rotateResultData?.value = null
        mLuckyPanViewModel?.rotateResultData?.removeObservers(this)
    }

    override fun initViews() {
        initRecyclerView()
        requireView().findViewById<ImageView>(R.id.iv_certain).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
    }

    private fun setWindeowConfig(){
        dialog?.window?.let {
            val lp = it.attributes
            lp?.gravity = Gravity.BOTTOM
            lp?.height = DensityUtils.dp2px(316f)
            lp?.width = DensityUtils.dp2px(325f)
            // With bottom gravity, this lifts the window 248 pixels above the bottom edge.
            lp?.y = 248
            it.attributes = lp
        }

    }

    private fun initViewModel() {
        activity?.let {
            mLuckyPanViewModel = ViewModelProviders.of(it).get(LuckyPanViewModel::class.java)
        }
        mLuckyPanViewModel?.rotateResultData?.observe(this, Observer {
            it?.let{ data -> showViewByData(data)}
        })
    }

    private fun showViewByData(result : RotateResult) {
        val awardList = result.awards
        // For example, one award shows its picture at 100x100 with its name, while three awards
        // hide those views and show all three in the grid.
        if(awardList.size == 1){//中的1个奖励
            showSeriorView(false)
            if(ForceUtils.isIndexNotOutOfBounds(0, awardList)){
                val gift = awardList[0]
                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift), gift.pic, 100f, 100f)
                requireView().findViewById<TextView>(R.id.tv_gift_name).text = gift.awardName
            }
        }else if(awardList.size > 1){//中的多个
            showSeriorView(true)
            mAdapter.setNewData(awardList)
        }
    }

    private fun showSeriorView(senior : Boolean){
        if(senior){
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).hide()
            requireView().findViewById<TextView>(R.id.tv_gift_name).hide()
            requireView().findViewById<RecyclerView>(R.id.recycler_view).show()
        }else{
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).show()
            requireView().findViewById<TextView>(R.id.tv_gift_name).show()
            requireView().findViewById<RecyclerView>(R.id.recycler_view).hide()
        }
    }

    /**
     * Created with the fragment, so it already exists when initRecyclerView attaches it and when
     * any result arrives.
     */
    private val mAdapter = RotateResultAdapter()
    private fun initRecyclerView(){
        val rv = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rv.adapter = mAdapter
        rv.layoutManager = GridLayoutManager(context, 5)
    }

}
