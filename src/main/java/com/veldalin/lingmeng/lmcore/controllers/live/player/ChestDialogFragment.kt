/*
 * Shows a box dialog whose content depends on the status of a PlayerBoxBean passed in through
 * setParams. Each setup, from initViews or reCoverView, runs prepare. prepare reads the bean from
 * the arguments, fetches the activity-scoped PlayerViewModel and wires the close, subscribe and
 * back-key handlers. It then hides every optional view and shows only the ones for that status.
 * The dialog reports back to the host only through the shared view model, by setting its subscribe
 * and needRefreshAll values.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 宝箱dialog
 */
class ChestDialogFragment : AbstractLiveFragment() {

    /**
     * An empty Bundle is created up front, so setParams always has arguments to write into.
     */
    init {
        arguments = Bundle()
    }

    /**
     * Key for the PlayerBoxBean in the arguments, shared by setParams and initData.
     */
    private val KEY_CHEST = "key_chest"

    //宝箱的信息
    private var mBoxInfo: PlayerBoxBean? = null

    /**
     * Scoped to the hosting activity, so values set here reach anything else in that activity that
     * uses the same PlayerViewModel.
     */
    private var playerViewModel: PlayerViewModel? = null

    override fun setWindowConfig() {
        val window = dialog?.window ?: return
        val windowParams = window.attributes
        if (null != windowParams){
            // A dim of 0.1 leaves the content behind the dialog nearly undimmed. The height is
            // fixed at 225dp and the width wraps its content.
            windowParams.dimAmount = 0.1f
        }
        window.attributes = windowParams
        setDialogParams(
            width = ViewGroup.LayoutParams.WRAP_CONTENT, height = DensityUtils.dp2px(225F))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_chest
    }

    fun setParams(bean: PlayerBoxBean) {
        arguments?.putSerializable(KEY_CHEST, bean)
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun initViews() {
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    /**
     * Order matters: initData must fill mBoxInfo and initViewModel must set playerViewModel before
     * initView runs, because initView's default branch writes to the view model.
     */
    private fun prepare() {
        initData()
        initViewModel()
        initEvent()
        initView()
    }

    private fun initViewModel() {
        activity?.let { playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java) }
    }

    private fun initData() {
        //读取传进来的内容
        arguments?.apply {
            mBoxInfo = getSerializable(KEY_CHEST) as? PlayerBoxBean
        }
    }

    private fun initEvent() {
        val view = requireView().findViewById<ImageView>(R.id.ivIconChestClose)
        view.onClickNew {
            dismiss()
        }
        //点击关注按钮
        val view1 = requireView().findViewById<TextView>(R.id.tvChestSubscribe)
        view1.onClickNew {
            //关注主播
            playerViewModel?.subscribeSource = "宝箱"
            playerViewModel?.subscribe?.value = true
            dismiss()
        }
        // Because the dialog is not cancelable, outside touches and the default back handling no
        // longer close it. The key listener below closes it only on the first release of the back
        // key and passes every other key event on.
        isCancelable = false
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount ==0) {
                dismiss()
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
    }

    /**
     * 管理dialog所有的数据
     */
    private fun initView() {
        mBoxInfo?.apply {
            // Every optional view is hidden first, so a repeated prepare from reCoverView does not
            // leave views shown for an earlier status.
            hideAllView()
            //logo
            if (!TextUtils.isEmpty(this.logoPic)) {
                val view = requireView().findViewById<SimpleDraweeView>(R.id.sdvChestHead)
                ImageUtils.loadImage(view, this.logoPic,50f,50f)
            }
            //Title
            val view = requireView().findViewById<TextView>(R.id.tvChestName)
            view.setText(this.title)
            // LATER shows a message that the box is already taken, plus the tips. NOT_SUBSCRIBE
            // shows a follow prompt with the subscribe button. Any other status shows the gift
            // group with its name, image and tips, and asks the view model to refresh.
            when (this.boxStatus) {
                BusiConstant.BoxType.LATER -> {
                    val view1 = requireView().findViewById<TextView>(R.id.tvChestMsg)
                    view1.show()
                    val view3 = requireView().findViewById<TextView>(R.id.tvChestMsg)
                    view3.setText("手慢了，宝箱已经被抢完了")
                    val view4 = requireView().findViewById<TextView>(R.id.tvChestBottomMsg)
                    view4.show()
                    val view5 = requireView().findViewById<TextView>(R.id.tvChestBottomMsg)
                    view5.setText(this.tips)
                }
                BusiConstant.BoxType.NOT_SUBSCRIBE -> {
                    val view1 = requireView().findViewById<TextView>(R.id.tvChestMsg)
                    view1.show()
                    val view3 = requireView().findViewById<TextView>(R.id.tvChestMsg)
                    view3.setText("关注主播才可以抢宝箱哦！")
                    val view4 = requireView().findViewById<TextView>(R.id.tvChestSubscribe)
                    view4.show()
                }
                else -> {
                    val view = requireView().findViewById<Group>(R.id.gpGiftView)
                    view.show()
                    val view2 = requireView().findViewById<TextView>(R.id.tvChestBottomMsg)
                    view2.show()
                    val view4 = requireView().findViewById<TextView>(R.id.tvChestBottomMsg)
                    view4.setText(this.tips)
                    val view5 = requireView().findViewById<TextView>(R.id.tvChestGiftMsg)
                    view5.setText("${this.prodName}")
                    if (!TextUtils.isEmpty(this.prodPic)) {
                        val view6 = requireView().findViewById<SimpleDraweeView>(R.id.sdvChestGift)
                        ImageUtils.loadImage(view6, this.prodPic,60f,49f)
                    }
                    // This is set only in the gift branch, so the host is asked to refresh only
                    // after a result that shows a gift.
                    playerViewModel?.needRefreshAll?.value = true
                }
            }
        }
    }

    /**
     * 隐藏所有可能出现的View
     */
    private fun hideAllView() {
        val view = requireView().findViewById<TextView>(R.id.tvChestMsg)
        view.hide()
        val view2 = requireView().findViewById<TextView>(R.id.tvChestSubscribe)
        view2.hide()
        val view4 = requireView().findViewById<TextView>(R.id.tvChestBottomMsg)
        view4.hide()
        val view3 = requireView().findViewById<Group>(R.id.gpGiftView)
        view3.hide()
    }

}
