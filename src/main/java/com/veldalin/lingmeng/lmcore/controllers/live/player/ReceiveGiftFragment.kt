/*
 * Shows a dialog listing the gifts received, filled from a fragment-scoped ReceiveGiftViewModel
 * and linked to an activity-scoped PlayerViewModel shared with the hosting player screen.
 * initViews sets up the view models, then the list, then starts the query. The bag icon asks the
 * shared model to open the anchor bag, and a true dismissAnchorRecord closes this dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.GiftReceiveAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ReceiveGiftViewModel

class ReceiveGiftFragment : BaseDialogFragment() {
    
    /**
     * Both view models stay null until initViewModel runs from initViews.
     */
    private var mReceiveGiftViewModel: ReceiveGiftViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    
    /**
     * Created with the fragment, so the same adapter keeps its data for as long as this instance
     * lives.
     */
    private val mAdapter = GiftReceiveAdapter()
    
    override fun getLayoutId(): Int = R.layout.fragment_receive_gift
    
    override fun initViews() {
        
        initViewModel()
        initRecyclerView()
        
        // Runs after the observers are registered, so the result reaches the adapter.
        mReceiveGiftViewModel?.queryReceiveGiftList()
        
        requireView().findViewById<ImageView>(R.id.iv_bag).onClickNew {
            mPlayerViewModel?.showAnchorBagFragment?.value = true
        }
    }
    
    private fun initViewModel() {
        mReceiveGiftViewModel = ViewModelProviders.of(this).get(ReceiveGiftViewModel::class.java)
        
        mPlayerViewModel = ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
        // 不处理的话 在Fragment切回的时候刚好 切换成功的则会直接关闭该Fragment
        mPlayerViewModel?.dismissAnchorRecord?.value = null
        
        mReceiveGiftViewModel?.receiveGiftList?.observe(this, Observer {
            // A null list is ignored, so the adapter keeps whatever it showed before.
            if (it != null) {
                mAdapter.setNewData(it)
            }
        })
        
        mPlayerViewModel?.dismissAnchorRecord?.observe(this, Observer {
            if (it == true) {
                dismiss()
            }
            
        })
        
        
    }
    
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_gift_receive).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view_gift_receive).adapter = mAdapter
        // Shown whenever the adapter holds no items.
        mAdapter.emptyView = MixedUtils.setEmptyView(requireContext(), "还没有收到礼物")
    }
    
    override fun onStart() {
        super.onStart()
        
        // Called on every start, so the size is reapplied each time the dialog becomes visible.
        setDialogSize(80, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
