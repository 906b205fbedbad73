/*
 * Bottom-anchored dialog that lists relaxation award records and loads them page by page.
 * initViews loads its decorative images from resource file paths, binds the activity-scoped
 * PlanetViewModel and sets up the list. The view model's mRelaxationAwardList then either replaces
 * the list on a pull or appends a page and ends or continues load-more. onStart sizes the window
 * from the HEIGHT argument set in newInstance. The close button posts an audio key to the view
 * model before it dismisses the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RelaxationAwardBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.RelaxationAwardRecordAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel

import java.io.File

import kotlinx.android.synthetic.main.fragment_relaxation_bag.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

class RelaxationBagFragment : BaseDialogFragment() {

    /**
     * Obtained per activity through ViewModelProviders, so the same instance is shared with other
     * fragments of that activity. It stays null while no activity is attached.
     */
    private var mPlanetViewModel: PlanetViewModel? = null
    private var mAdapter =  RelaxationAwardRecordAdapter()

    companion object {
        const val HEIGHT="HEIGHT"
        // The height stored here becomes the dialog window's height in pixels in onStart. Passing
        // 0 makes the dialog dismiss itself when it starts.
        fun newInstance(height:Int): RelaxationBagFragment {
            val fragment = RelaxationBagFragment()
            val bundle = Bundle()
            bundle.putInt(HEIGHT, height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_relaxation_bag

    override fun initViews() {
        val png = GlobalUtils.getResourcePath("icon_acc_bag.png")
        val uri = Uri.fromFile(File(png))
        iv_acc_left.imageURI = uri
        iv_acc_right.imageURI = uri

        view_bg.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_bag_relaxation.png"))
        iv_close.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))
        // The view model must be bound before the close handler and the load-more listener run,
        // since both reach it only through mPlanetViewModel.
        initViewModel()
        initRecyclerView()

        iv_close.onClickNew {
            // Posts "BUTTON" to mAudioKeyData so observers of that key react to the close before
            // the dialog goes away.
            mPlanetViewModel?.mAudioKeyData?.value= "BUTTON"
            dismiss()
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Passing false asks for the next page rather than a refresh. The page comes back
                // through the mRelaxationAwardList observer, which appends it.
                mPlanetViewModel?.casualAward(false)
            }
        },recycler_view)
        context?.let {
            mAdapter.setEmptyView(MixedUtils.setEmptyView(it,"暂无奖励记录"))
        }
    }

    override fun reCoverView() {
        super.reCoverView()
        // Binding again also registers a fresh observer and requests the first page again.
        initViewModel()
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        var height = 0
        arguments?.let {
           height= it.getInt(HEIGHT)
        }
        // A missing argument also leaves height at 0, so the dialog dismisses. The window
        // attributes below are still applied in that case.
        if (height==0){
            dismiss()
        }
        dialog?.window?.let { window ->
            val params = window.attributes
            //宽高
            params.gravity = Gravity.BOTTOM
            // Leaves a 40dp margin on each side. For example, on a 1080px-wide screen at density
            // 3, 1080 − 120 × 2 = 840px.
            params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f) * 2
            params.height = height
            window.attributes = params
        }
    }


    private fun initViewModel() {
        activity?.let {
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
        }

        mPlanetViewModel?.mRelaxationAwardList?.observe(this, object : Observer<RootListLiveData<RelaxationAwardBean>> {

            override fun onChanged(data: RootListLiveData<RelaxationAwardBean>?) {
                if (data != null) {
                    showLoadingView(false)
                    val size = data.list.size
                    // A pull (first page) replaces all rows. A later page is appended, and
                    // load-more is marked complete if the page has rows or ended if it is empty,
                    // so an empty page stops further requests.
                    if (data.isPull){
                        mAdapter.setNewData(data.list)
                    }else{
                        mAdapter.addData(data.list)
                        if (size>0){
                            mAdapter.loadMoreComplete()
                        }else mAdapter.loadMoreEnd()
                    }
                    // Resetting to null keeps a re-observing owner from receiving the same page
                    // again. The null dispatch this triggers is skipped by the data != null check.
                    mPlanetViewModel?.mRelaxationAwardList?.value = null
                }
            }
        })
        // Requests the first page, and the loading view stays up until the observer receives data
        // and hides it.
        mPlanetViewModel?.casualAward(true)
        showLoadingView(true)
    }

    private fun showLoadingView(show: Boolean) {
        if (show) {
            bounceView.show()
        } else {
            bounceView.hide()
        }
    }
}
