/*
 * Shows a side panel with the live standings of a PK contest: a RecyclerView of rows whose header
 * holds a countdown. showPkView styles the header and list by PK type, starts the presenter's
 * countdown on the header text, loads the rows and slides the panel in from the right.
 * showPKResult slides it out and opens a result dialog. Tapping a row writes that row's programId
 * into checkoutRoom on the PlayerViewModel scoped to the activity. The host must be a
 * BaseActivity, and the view model exists only when the host is a PlayerActivity.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImageNoResize
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PkAdapter
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PKResultDialog
import com.veldalin.lingmeng.lmcore.mvp.presenter.PKViewPresenter
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.item_pk_header_new.view.*
import kotlinx.android.synthetic.main.view_room_pk.view.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.find

/**
 * The constructor casts the context to BaseActivity, so inflating this view in any other context
 * throws ClassCastException.
 */
@Deprecated("弃用")
class PKView : FrameLayout {

    /**
     * Inflated on the first showPkView that gets past its early return, then added once as the
     * adapter header; later calls reuse it, so colours and backgrounds set earlier stay unless a
     * later call overwrites them.
     */
    var headerView: View? = null


    var mPresenter: PKViewPresenter

    private val mPkAdapter: PkAdapter

    /**
     * Stays null when the host is not a PlayerActivity; row clicks then change nothing.
     */
    private var playerViewModel: PlayerViewModel? = null

    /**
     * The presenter and adapter are created before inflating because the synthetic
     * recycler_view_pk lookup only works once view_room_pk is in this layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPresenter = PKViewPresenter(this, context as BaseActivity)
        mPkAdapter = PkAdapter()
        LayoutInflater.from(context).inflate(R.layout.view_room_pk, this)
        recycler_view_pk.adapter = mPkAdapter
        recycler_view_pk.layoutManager = LinearLayoutManager(context)
        //处理点击事件
        mPkAdapter.setOnItemClickListener { adapter, view, i ->
            val programId = mPkAdapter.getItem(i)!!.programId
            // Observers of checkoutRoom on the shared view model receive the tapped row's
            // programId.
            playerViewModel?.checkoutRoom?.value = programId
        }

        initViewModel()


    }

    /**
     * Scoping to the activity returns the same PlayerViewModel instance that the PlayerActivity
     * and its other views use.
     */
    private fun initViewModel() {
        val activity = context as? PlayerActivity
        if (activity != null) {
            playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        }
    }

    constructor(context: Context) : this(context, null) {
    }


    /**
     * Returns without touching the panel when detailList is null or empty or seconds is null, so
     * an empty update leaves the previous contest on screen; pkType defaults to PK.
     */
    fun showPkView(pkInfoBean: PKInfoBean, pkType: String? = BusiConstant.PKType.PK) {
        ULog.i("开始显示showPkView")
        if (pkInfoBean.detailList == null || pkInfoBean.detailList!!.size == 0 || pkInfoBean.seconds == null) {
            return
        }
        if (mPresenter == null) {
            mPresenter = PKViewPresenter(this, context as BaseActivity)
        }
        if (headerView == null) {
            headerView = View.inflate(context,R.layout.item_pk_header_new,null)
            LMUtils.removeParent(headerView)
            //添加倒计时
            mPkAdapter.addHeaderView(headerView)
        }

        //画面信息
        val personSize = pkInfoBean.detailList?.size ?: 0
        // The DYNAMIC type clears the list's local background and padding, fixes its width to
        // pk_width with a 38dp top margin, and takes the header's colours, image and label from
        // the template.
        if(pkType == BusiConstant.PKType.DYNAMIC){//如果动作PK类型，有另外的背景图
            recycler_view_pk.setBackgroundResource(0)
            recycler_view_pk.setPadding(0,0,0,0)
            val layoutParams  = recycler_view_pk.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = resources.getDimension(R.dimen.pk_width).toInt()
            layoutParams.topMargin = dip(38)

            //如果不同PK人数考虑设置不同背景，在这里设置
            if(personSize == 3){
                val bgUrl = pkInfoBean.template?.pkThreePic

            }else{
                val bgUrl = pkInfoBean.template?.pkTwoPic
            }
            val timeTxt =  headerView!!.find<TextView>(R.id.tv)
            val timeLabel = headerView!!.find<TextView>(R.id.time_label)

            val extra2 = pkInfoBean.template
            // Color.parseColor throws on a malformed colour string; the catch reports it so the
            // rest of the setup still runs, though a bad timeColour also skips timeLableColour.
            try {
                if(extra2?.timeColour != null){
                    timeTxt.setTextColor(Color.parseColor(extra2.timeColour))
                }
                if(extra2?.timeLableColour != null){
                    timeLabel.setTextColor(Color.parseColor(extra2.timeLableColour))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                reportCrash(e)
            }
            // The remote timePic replaces the tv background and is shown in time_bg, which is
            // otherwise hidden.
            if(extra2?.timePic != null){
                timeTxt.setBackgroundResource(0)
                headerView!!.find<SimpleDraweeView>(R.id.time_bg).also { it.show() }.loadImageNoResize(extra2.timePic!!)
            }
            if(extra2?.timeLable != null){
                timeLabel.text = extra2.timeLable!!
            }
        } else{
            // Other types hide time_bg and use local drawables for the timer and list backgrounds.
            ULog.i("走的老路线 使用本地资源")
            headerView!!.find<View>(R.id.time_bg).hide()
            if(pkType == BusiConstant.PKType.PK) {
                headerView!!.tv.setBackgroundResource(R.drawable.remain_time_bg)
                recycler_view_pk.setBackgroundResource(R.drawable.pk_bg_normal)
            }else{
                headerView!!.tv.setBackgroundResource(R.drawable.remain_time_bg)
                recycler_view_pk.setBackgroundResource(R.drawable.pk_bg_normal)
            }
        }

        // The presenter's pending runnable is removed before countDown is called with this
        // update's seconds.
        mPresenter.removeRunnable()
        if (pkInfoBean.seconds != null) {
            mPresenter.countDown(headerView!!.tv as TextView, pkInfoBean.seconds)
        }
        // The type and template are set on the adapter before replaceData so the new rows bind
        // with them.
        mPkAdapter.mPkType = pkType
        if(pkInfoBean.template != null){
            mPkAdapter.extra = pkInfoBean.template
        }
        mPkAdapter.replaceData(pkInfoBean.detailList!!)
        // Slides in only when not already visible: translationX goes from pk_width to 0 over 1000
        // ms with deceleration, and the view is shown at animation start so it appears off-screen
        // first; a visible panel just refreshes in place.
        if (visibility != View.VISIBLE) {
            val animator = ObjectAnimator.ofFloat(this, "translationX", resources.getDimension(R.dimen.pk_width), 0f)
            animator?.duration = 1000
            animator?.interpolator = DecelerateInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    this@PKView.show()
                }
            })
            animator.start()
        }
    }

    /**
     * 显示结果UI
     */
    fun showPKResult(data: PKResultEvent) {
        // The template is cleared so the adapter holds no template until a later showPkView sets
        // one again.
        mPkAdapter.extra = null
        hidePKView()
        val dialog = PKResultDialog()
        dialog.setData(data)
        if (!dialog.isVisible) {
            // This cast needs a PlayerActivity host and throws otherwise.
            dialog.show((context as PlayerActivity).supportFragmentManager, "PKDialog")
        }

    }

    /*hide*/
    private fun hidePKView() {
        // Reverse slide from 0 to pk_width; GONE is set only when the animation ends, so the panel
        // stays visible while it moves out.
        if (visibility != View.GONE) {
            val animator = ObjectAnimator.ofFloat(this, "translationX", 0f, resources.getDimension(R.dimen.pk_width))
            animator?.duration = 1000
            animator?.interpolator = DecelerateInterpolator()
            animator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    this@PKView.visibility = View.GONE
                }
            })
            animator.start()
        }

    }


    /**
     * 通过刷新中转，展示
     */
    fun showPkViewByPresenter(pkInfoBean: PKInfoBean?) {
        if (mPresenter == null) {
            mPresenter = PKViewPresenter(this, context as BaseActivity)
        }
        // Nullable data is passed straight to the presenter's doWithPkData.
        mPresenter.doWithPkData(pkInfoBean)
    }


    /**
     * Hides the panel at once with no animation and leaves translationX unchanged.
     */
    fun gonePKView() {
        if (visibility != View.GONE) {
            visibility = GONE
        }
    }


}
