/*
 * Shows a PK ranking panel: it inflates view_layout_room_pk and lists the rows of a PKInfoBean in
 * a vertical RecyclerView through PkAdapter, with a header that carries a countdown. Data enters
 * in one of two ways. showPkView restyles the panel for the given pkType and loads the rows
 * directly. showPkViewByPresenter drops data equal to the stored bean and hands anything new to
 * PKViewPresenter. Tapping a row writes its programId into the PlayerViewModel's checkoutRoom. The
 * context must be a BaseActivity, and row taps only reach the view model when it is a
 * PlayerActivity.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PkAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.mvp.presenter.PKViewPresenter
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.view_layout_room_pk.view.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip

@Deprecated("老版本")
class PKViewNew : RelativeLayout {
    
    private val mPkAdapter: PkAdapter
    var mPresenter: PKViewPresenter
    private var headerView: View? = null
    var bean: PKInfoBean? = null

    /**
     * Stays null unless initViewModel finds a PlayerActivity context; while it is null, row taps
     * are ignored.
     */
    private var playerViewModel: PlayerViewModel? = null

    private fun initViewModel(){
        (context as? PlayerActivity)?.apply {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
    }
    
    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The cast throws ClassCastException unless context is a BaseActivity; the one-argument
        // constructor also passes through here, with null attrs.
        mPresenter = PKViewPresenter(this, context as BaseActivity)
        mPkAdapter = PkAdapter()
        // The inflate must run before recycler_view_pk or pk_flag is read, since the synthetic
        // accessors look them up among this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_layout_room_pk, this)
        recycler_view_pk.adapter = mPkAdapter
        recycler_view_pk.layoutManager = LinearLayoutManager(context)
        mPkAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val data = mPkAdapter.getItem(position)
                // Rows with a null programId leave checkoutRoom untouched.
                var programId = data?.programId
                programId?.apply {
                    playerViewModel?.checkoutRoom?.value = this
                }
            }
        }

        // This runs after the listener is attached, but the listener reads playerViewModel only at
        // tap time, so it still sees the value assigned here.
        initViewModel()
    }


    fun showPkView(pkInfoBean: PKInfoBean, pkType: String? = BusiConstant.PKType.PK) {
        // Nothing happens when detailList is null or empty, or when seconds is null.
        if (pkInfoBean.detailList != null && pkInfoBean.detailList!!.size != 0 &&
                pkInfoBean.seconds != null) {
            if (mPresenter == null) {
                mPresenter = PKViewPresenter(this, context as BaseActivity)
            }
            val pkFlagParams = pk_flag.layoutParams
            val recycleParams = recycler_view_pk.layoutParams
            pk_flag.setImageDrawable(null)
            if (pkType == BusiConstant.PKType.PK) {
                // The header is inflated and added to the adapter once per view, in either branch;
                // later calls reuse it.
                if (headerView == null) {
                    headerView = LayoutInflater.from(context).inflate(R.layout.view_layout_pk_header, null)
                    mPkAdapter.addHeaderView(headerView!!)
                }

                // Only the PK type gets the flag image, the background and fixed dp sizes; other
                // types keep pk_flag cleared by the line above, plus any sizes set by an earlier
                // call.
                pk_flag.setImageResource(R.mipmap.pk_flag)
                recycler_view_pk.backgroundResource = R.mipmap.pk_bg_normal
                pkFlagParams.width = context.dip(90)
                pkFlagParams.height = context.dip(102)
                recycleParams.width = context.dip(79)
                recycler_view_pk.bottomPadding = context.dip(62)
            } else {
                if (headerView == null) {
                    headerView = LayoutInflater.from(context).inflate(R.layout.view_layout_pk_header, null)
                    mPkAdapter.addHeaderView(headerView!!)
                }
            }
            mPresenter.removeRunnable()
            if (pkInfoBean.seconds != null) {
                // If the header has no tv_count_down view, the elvis return leaves the method
                // here, so pkType, template and rows are not updated.
                mPresenter.countDown(headerView?.findViewById<TextView>(R.id.tv_count_down) ?: return, pkInfoBean.seconds, pkType)
            }
            mPkAdapter?.mPkType = pkType
            // A null template keeps the adapter's previous extra.
            if (pkInfoBean.template != null) mPkAdapter.extra = pkInfoBean.template
            mPkAdapter.replaceData(pkInfoBean.detailList!!)
        }
    }

    /**
     * 更新当前PK数据的倒计时
     * @param second 倒计时秒数
     */
    fun setSeconds(second: Int) {
        // This only changes the stored bean; nothing on screen is updated here.
        bean?.apply {
            seconds = second
        }
    }

    /**
     * 展示pk界面
     */
    fun showPkViewByPresenter(pkInfoBean: PKInfoBean?) {
        if (pkInfoBean == null) return
        // The check runs before bean is replaced, so new data is compared against the last data
        // accepted.
        if (isSameData(pkInfoBean)) return
        bean = pkInfoBean
        if (mPresenter == null) {
            mPresenter = PKViewPresenter(this, context as BaseActivity)
        }
        mPresenter.doWithPkData(pkInfoBean)
    }

    /**
     * Compares rows by index through toStringNoPrevious; lists of different sizes are not the same.
     * E.g. old [A, B] and new [A, B, C] differ, while a null new list counts as the same.
     */
    private fun isSameData(newPkData: PKInfoBean): Boolean {
        if (bean == null) return false
        val oldPkData = bean?.detailList
        val newPkDetail = newPkData.detailList
        if (newPkDetail != null && oldPkData?.size != newPkDetail.size) return false
        var hasSameData = true
        newPkDetail?.forEachIndexed { index, pkUser ->
            if (oldPkData != null && oldPkData.size >= index + 1) {
                val oldPkUser = oldPkData[index]
                // Each index is compared only through toStringNoPrevious; one mismatch makes the
                // result false, though the loop still visits the remaining rows.
                if (pkUser.toStringNoPrevious() != oldPkUser.toStringNoPrevious()) {
                    hasSameData = false
                }
            }
        }
        return hasSameData
    }


}
