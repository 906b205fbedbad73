/*
 * Shows PK results as a single-row grid of users, fed by the pKResultEvent LiveData of a
 * PkResultViewModel scoped to the host activity. initViews wires the close button, attaches the
 * adapter and subscribes. reCoverView only re-subscribes. Each event goes through setData, which
 * stores the user list, event and PK type, then renders through showData. Rendering needs the
 * adapter from initViews, so an event that arrives earlier is only stored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.bean.beans.PKResultUser
import com.veldalin.lingmeng.common.suger.loadImageNoResize
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.lmcore.adapter.PkResultAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PkResultViewModel

/**
 * PK结果
 */
class PKResultDialog  : BaseDialogFragment(){
    /**
     * Created once in initViews; setData and showData treat null as "view not built yet".
     */
    var mAdapter: PkResultAdapter? = null
    var userList: ArrayList<PKResultUser>? = null
    var pKResultEvent: PKResultEvent?=null
    var mPkType = BusiConstant.PKType.PK
    private lateinit var pkResultViewModel: PkResultViewModel
    override fun initViews() {
        initViewModel()
        view!!.findViewById<SimpleDraweeView>(R.id.iv_close).onClickNew {
            dismiss()
        }
        if (mAdapter == null) {
            mAdapter = PkResultAdapter()
            view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        }
    }

    override fun reCoverView() {
        initViewModel()
    }


    private fun initViewModel() {
        // Scoped to the activity, so whatever publishes the event and this dialog share one
        // ViewModel; activity!! throws if the dialog is detached.
        pkResultViewModel = ViewModelProviders.of(activity!!).get(PkResultViewModel::class.java)
        // The LiveData is shared across the activity, so a second observer is never added here; an
        // observer registered elsewhere also stops this dialog from subscribing.
        if(!pkResultViewModel.pKResultEvent.hasObservers()) {
            pkResultViewModel.pKResultEvent.observe(this, Observer {
                if (it != null) {
                    setData(it)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pkresult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A colour of 0 makes the window background fully transparent, so only the layout's own
        // drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    private fun showData() {
        // Only the DYNAMIC type replaces the background and close icon with template images; PK
        // keeps the layout's defaults.
        if(mPkType == BusiConstant.PKType.DYNAMIC){
            pKResultEvent?.template?.run {
                if (pKResultEvent?.template?.resultPic != null) {
                    view!!.findViewById<SimpleDraweeView>(R.id.pk_result_bg).loadImageNoResize(pKResultEvent?.template?.resultPic!!)
                }
                if (pKResultEvent?.template?.closePic != null) {
                    view!!.findViewById<SimpleDraweeView>(R.id.iv_close).loadImageNoResize(pKResultEvent?.template?.closePic!!)
                }
            }
        }else if(mPkType == BusiConstant.PKType.PK){

        }

        if (userList != null && view!!.findViewById<RecyclerView>(R.id.recycler_view) != null) {
            // Span count equals the number of users (at least one), so all of them share one row;
            // 3 users give 3 columns.
            view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(activity, userList!!.size.coerceAtLeast(1))
            // Without a template the adapter keeps whatever extra it had from an earlier event.
            if (pKResultEvent?.template != null) {
                mAdapter?.extra = pKResultEvent?.template
            }
            mAdapter!!.replaceData(userList!!)
        }
    }

    /**
     * 对外提供接口，设置数据
     */
    fun setData(data: PKResultEvent) {
        userList = data.detailList
        pKResultEvent=data
        mPkType = data.pkType
        // Stops showData from dereferencing a null adapter or view before initViews has run.
        if (mAdapter == null) return
        showData()
    }

}
