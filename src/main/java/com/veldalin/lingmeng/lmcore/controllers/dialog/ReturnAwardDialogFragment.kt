/*
 * Shows a dialog listing return-award gifts, with their usage notes joined underneath. When the
 * view is initialised, it posts a RefreshGift event and sets up the horizontal list and close
 * buttons. The gift list itself comes later from an activity-scoped ReturnViewModel, which the
 * dialog starts observing once the lifecycle reaches ON_CREATE.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ReturnAwardGiftBean
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.ReturnAwardGiftAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.ReturnViewModel
import org.greenrobot.eventbus.EventBus

class ReturnAwardDialogFragment : BaseDialogFragment() {
    private var mReturnViewModel: ReturnViewModel? = null
    private val mReturnAwardGiftAdapter = ReturnAwardGiftAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_returnaward
    }

    override fun initViews() {
        // Posted each time initViews runs, before the view model is observed.
        EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
        // Adding an observer replays lifecycle events up to the current state, so ON_CREATE
        // arrives whether the fragment is already created or not.
        lifecycle.addObserver(object : GenericLifecycleObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE){
                    // Clears any previous gift list before a fresh observation fills it.
                    mReturnAwardGiftAdapter.setNewData(null)
                    initViewModel()
                }
            }

        })
        initRecyclerView()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_know).onClickNew {
            dismiss()
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_award).apply {
            // Items scroll horizontally, in normal (not reversed) order.
            this.layoutManager = LinearLayoutManager(this@ReturnAwardDialogFragment.context,LinearLayoutManager.HORIZONTAL,false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_award).apply {
            this.adapter = mReturnAwardGiftAdapter
        }
    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so its data is shared with anything else using
        // that activity's provider; if there is no activity, the view model stays null and nothing
        // is observed.
        activity?.let {
            mReturnViewModel =
                ViewModelProviders.of(it).get(ReturnViewModel::class.java)
        }
        // Observing with this fragment as owner ties the updates to its lifecycle.
        mReturnViewModel?.returnAwardGiftData?.observe(this, Observer<List<ReturnAwardGiftBean>> {
            mReturnAwardGiftAdapter.setNewData(it)
            val sb = StringBuilder()
            // A null list leaves the builder empty. For example, useInfo values "A" and "B" give
            // "A\nB\n".
            it?.forEach {item->
                sb.append(item.useInfo)
                sb.append("\n")
            }
            // Drops the trailing newline ("A\nB\n" becomes "A\nB"). The check keeps an empty
            // builder from being trimmed.
            if (sb.isNotEmpty()){
                sb.deleteCharAt(sb.length-1)
            }
            requireView().findViewById<TextView>(R.id.tv_gift_info).apply {
                text = sb.toString()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // Sizing is reapplied in onStart, after the base class has run.
        customDialogSize(Gravity.CENTER, 50)
    }
}
