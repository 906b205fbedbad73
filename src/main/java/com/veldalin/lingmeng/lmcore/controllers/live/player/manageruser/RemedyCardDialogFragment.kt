/*
 * Shows a dialog with the user's make-up sign cards (图片, remaining count, days to expiry) and a
 * button that either uses a card or gets one. initViews and reCoverView run the same sequence:
 * hide the content, attach to a RemedyViewModel shared with the host activity, wire clicks, then
 * start a query with loading shown. Results come back through three LiveData fields (result,
 * errorResult, final), and each observer resets its field to null after handling it, so each value
 * is handled once as an event. mIfGet is set by prepareViews and read by the button click, which
 * writes it to useCard.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RemedyCardInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RemedyViewModel

import kotlinx.android.synthetic.main.dialog_remedy_card.*

/**
 * 补签卡Dialog
 */
class RemedyCardDialogFragment :BaseDialogFragment(){
    //当前是否是获取按钮
    //false-使用补签卡，true-获取补签卡
    private var mIfGet : Boolean = false


    override fun getLayoutId() = R.layout.dialog_remedy_card

    // Dims what is behind the dialog to 0.2 and fixes its width at 255dp while letting the height
    // wrap the content.
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attr: WindowManager.LayoutParams? = window.attributes
            attr?.dimAmount = 0.2f
            window.attributes = attr
            setDialogParams(width = DensityUtils.dp2px(255f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private var mViewModel: RemedyViewModel? = null

    override fun initViews() {
        // Order matters: mViewModel is assigned in prepareViewModel, and prepareEvents and
        // queryData use it only through safe calls, so running them before it would send no query.
        prepareViews()
        prepareViewModel()
        prepareEvents()
        queryData()
    }

    // Runs the same four steps as initViews, so the content is hidden again and a fresh query is
    // sent.
    override fun reCoverView() {
        prepareViews()
        prepareViewModel()
        prepareEvents()
        queryData()
    }

    /**
     * 根据补签卡信息显示对应界面
     */
    private fun prepareViews(info: RemedyCardInfo? = null) {
        // With no info (the default) the content is made invisible but keeps its space; e.g.
        // leftCount 0 and minLeftDays 3 shows "剩余 0 张", "3天后到期", the getCardMsg explanation and
        // the get button, with mIfGet true.
        info?.let {
            llRemedyContentRootView.show()
            if (!TextUtils.isEmpty(info.pic)) {
                ImageUtils.loadImage(sdvRemedyPicture, info.pic, 123f, 65f)
            }
            tvRemedyCount.text = "剩余 ${info.leftCount} 张"
            if (info.minLeftDays <= 0) {
                tvRemedyDate.hide()
            } else {
                tvRemedyDate.show()
                tvRemedyDate.text = "${info.minLeftDays}天后到期"
            }
            if (info.leftCount <= 0) {
                btnRemedy.text = "获得补签卡"
                tvRemedyExplain.show()
                tvRemedyExplain.text = info.getCardMsg
                mIfGet = true
            } else {
                btnRemedy.text = "使用补签卡"
                tvRemedyExplain.inVisiable()
                mIfGet = false
            }
        }?:kotlin.run {
            llRemedyContentRootView.inVisiable()
        }
    }

    /**
     * 构建观察者
     */
    private fun prepareViewModel() {
        activity?.let {
            // Scoped to the activity, so the dialog shares the activity's RemedyViewModel
            // instance; with no activity, mViewModel stays null and every later call on it is
            // skipped.
            mViewModel = ViewModelProviders.of(it).get(RemedyViewModel::class.java)
        }
        mViewModel?.result?.observe(this, androidx.lifecycle.Observer {
            // Null values are skipped because each observer writes null back after handling, which
            // notifies the observer again.
            it ?: return@Observer
            //界面显示
            showErrorView(false)
            prepareViews(info = it)

            //清理数据   Event事件
            mViewModel?.result?.value = null
        })
        //请求失败
        mViewModel?.errorResult?.observe(this, androidx.lifecycle.Observer {
            it ?: return@Observer

            // Only true shows the error view; any other value is just cleared.
            if(it == true){
                showErrorView(true)
            }
            //清理数据   Event事件
            mViewModel?.errorResult?.value = null
        })
        //刷新完成
        mViewModel?.final?.observe(this, androidx.lifecycle.Observer {
            it ?: return@Observer

            // Any non-null value on final hides the loading view, which queryData showed.
            showLoadingView(false)
            //清理数据   Event事件
            mViewModel?.final?.value = null
        })
    }

    /**
     * 预设点击事件
     */
    private fun prepareEvents() {
        btnRemedy.onClickNew {
            // Only writes the current mode to useCard (true to get a card, false to use one); the
            // dialog itself stays open.
            mViewModel?.useCard?.value = mIfGet
        }

        ivRemedyClose.onClickNew {
            dismiss()
        }
    }

    /**
     * 获取数据
     */
    private fun queryData() {
        // Loading is shown and any old error hidden before the request; loading is hidden only
        // when final emits.
        showLoadingView(true)
        showErrorView(false)
        mViewModel?.queryReSignCard()
    }

    /**
     * 显示或隐藏Loading
     */
    private fun showLoadingView(isShow:Boolean){
        if(isShow){
            icRemedyLoading.show()
        }else{
            icRemedyLoading.hide()
        }
    }


    /**
     * 显示或隐藏出问题时的界面
     */
    private fun showErrorView(isShow:Boolean){
        if(isShow){
            // 加载 ViewStub
            try {
                // The first call inflates the stub; if showing it throws, the inflated root is
                // found by id and shown instead.
                vsRemedyException.show()
            }catch (e:Exception){
                view!!.findViewById<ConstraintLayout>(R.id.clExceptionRootView)!!.show()
            }
        }
        //ViewStub 未加载时没有异常界面
        val clExceptionRootView = view!!.findViewById<ConstraintLayout>(R.id.clExceptionRootView) ?: return
        if(!isShow){
            if(clExceptionRootView.isVisible()){
                clExceptionRootView.hide()
            }
            return
        }
        //重新布局当前根布局
        val params = clExceptionRootView.layoutParams as FrameLayout.LayoutParams
        // Restyles the inflated exception layout for this small dialog: centered, wrapping its
        // content, no background, icon hidden and a network message. The cast requires its parent
        // to be a FrameLayout.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        clExceptionRootView.background = null

        //隐藏 图标
        val ivExceptionImage = view!!.findViewById<ImageView>(R.id.ivExceptionImage)!!
        if(ivExceptionImage.isVisible()){
            ivExceptionImage.hide()
        }

        //设置文本
        val tvExceptionText = view!!.findViewById<TextView>(R.id.tvExceptionText)!!
        tvExceptionText.text = "当前网络不可用，请检查你的网络设置"
    }

    /**
     * 无动画
     * @return Boolean
     */
    override fun needEnterAnimation(): Boolean {
        return false
    }
}
