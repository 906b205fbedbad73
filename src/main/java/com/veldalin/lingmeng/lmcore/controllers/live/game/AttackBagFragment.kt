/*
 * Shows the attack reward records in a bottom dialog, fed by the mAttackAwardList LiveData of the
 * activity-scoped PlanetViewModel. initViews applies the background and close icon from resource
 * file paths. It then runs initViewModel, which subscribes and requests the first page, and only
 * after that builds the adapter in initRecyclerView. Each page that arrives either replaces the
 * list or is appended to it, and scrolling to the end requests the next page. The value is reset
 * to null after handling, and reCoverView clears the list and repeats the subscription and first
 * request.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AttackAwardBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PlanetAttackRecordAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import java.io.File

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

class AttackBagFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_attack_bag
    }

    override fun initViews() {
        // Drawable.createFromPath returns null when the file cannot be read or decoded, which
        // leaves the container with no background.
        requireView().findViewById<ConstraintLayout>(R.id.con).backgroundDrawable =
            Drawable.createFromPath(GlobalUtils.getResourcePath("bg_bag_attack.png"))
        requireView().findViewById<ImageView>(R.id.iv_close)
            .imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))
        initViewModel()
        initRecyclerView()
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            // Before the dialog is dismissed, "BUTTON" is written to the view model's audio key.
            mPlanetViewModel?.apply {
                mAudioKeyData?.value = "BUTTON"
            }
            dismiss()
        }
    }

    private var mAdapter: PlanetAttackRecordAdapter? = null

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_record).layoutManager = LinearLayoutManager(context)
        activity?.apply {
            mAdapter = PlanetAttackRecordAdapter(this)
            requireView().findViewById<RecyclerView>(R.id.recycler_record).adapter = mAdapter
            mAdapter?.setEnableLoadMore(true)
            // Load-more starts in the ended state. Only the observer's append branch later marks
            // it complete or ended again.
            mAdapter?.loadMoreEnd()
            mAdapter?.setOnLoadMoreListener({
                // false asks for a following page rather than a refreshed first page. The observer
                // tells the two apart through isPull.
                mPlanetViewModel?.attackModeAward(false)
            }, requireView().findViewById(R.id.recycler_record))
            context?.also {
                mAdapter?.setEmptyView(MixedUtils.setEmptyView(it, "暂无奖励记录"))
            }
        }
    }

    override fun reCoverView() {
        mAdapter?.setNewData(null)
        initViewModel()
    }

    private var mPlanetViewModel: PlanetViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    private fun initViewModel() {
        activity?.apply {
            // Both models are scoped to the activity, so this dialog shares their state with
            // anything else in that activity.
            mPlanetViewModel = ViewModelProviders.of(this).get(PlanetViewModel::class.java)
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
        mPlanetViewModel?.apply {
            // The observer is bound to this fragment's lifecycle. Each call to initViewModel,
            // including the one from reCoverView, registers another observer.
            mAttackAwardList?.observe(this@AttackBagFragment, Observer<RootListLiveData<AttackAwardBean>>{
                // The null written back at the end of handling is delivered to this observer too,
                // and this guard skips it.
                it?.also {
                    showLoadingView(false)
                    val listSize = it.list.size
                    val isPull = it.isPull
                    if(isPull){
                        mAdapter?.setNewData(it.list)
                    }else{
                        mAdapter?.addData(it.list)
                        // For example, an appended page of 10 items marks loading complete so the
                        // next page can be requested, while an empty page marks the list as ended.
                        if(listSize > 0){
                            mAdapter?.loadMoreComplete()
                        }else{
                            mAdapter?.loadMoreEnd()
                        }
                    }
                    // consume the event so it is not delivered again
                    mPlanetViewModel?.mAttackAwardList?.value = null
                }
            })
        }

        // true asks for the first page, and the spinner stays up until the observer receives a
        // non-null result.
        mPlanetViewModel?.attackModeAward(true)
        showLoadingView(true)
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // Taps outside the dialog do not close it, so the close button is the way out that
            // this code provides.
            setCanceledOnTouchOutside(false)
        }
        dialog?.window?.apply {
            attributes.apply {
                gravity = Gravity.BOTTOM
                val screenWidth = ScreenUtils.screenWidth
                // The height keeps a 757:977 width-to-height ratio using integer arithmetic. For a
                // 1080 px wide screen, 1080 × 977 / 757 gives 1393 px.
                val screenHeight = screenWidth * 977 / 757
                width = screenWidth
                height = screenHeight
            }
            // The attributes object is edited in place, then set again so the window applies the
            // new gravity and size.
            setAttributes(attributes)
        }
    }

    private fun showLoadingView(boolean: Boolean) {
        if (boolean) {
            requireView().findViewById<BounceView>(R.id.bounceView).show()
        } else {
            requireView().findViewById<BounceView>(R.id.bounceView).hide()
        }
    }
}
