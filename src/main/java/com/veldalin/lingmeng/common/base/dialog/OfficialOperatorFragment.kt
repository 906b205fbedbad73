/*
 * Shows an operation dialog whose content and action come from an OperationDialogBean passed in
 * the fragment arguments by newInstance. initViews reads the bean back, fills the title, and shows
 * either an image or a text body. The go-to button picks an ARouter destination by touchType, then
 * sends a statistics event and dismisses. The close button sends a different event and dismisses.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.OperationDialogBean
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant

class OfficialOperatorFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_official_operation
    }

    /**
     * Filled only in initViews. If the argument is absent, it stays null: no title or body is set,
     * and the go-to click does nothing, not even dismiss.
     */
    private var mOperationDialogBean: OperationDialogBean? = null


    companion object {
        const val OPERATION = "Operation"
        /**
         * Stores the bean under OPERATION, the same key initViews reads, so this factory is the
         * way to supply the dialog's content.
         */
        fun newInstance(royalCardBean: OperationDialogBean): OfficialOperatorFragment {
            val fragment = OfficialOperatorFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(OPERATION, royalCardBean)
            }
            return fragment
        }
    }


    override fun onStart() {
        super.onStart()
        customDialogSize(Gravity.CENTER, 53)
    }

    override fun initViews() {
        // The safe cast gives null both when the argument is missing and when it holds another
        // type.
        mOperationDialogBean = arguments?.getSerializable(OPERATION) as? OperationDialogBean

        requireView().findViewById<TextView>(R.id.tv_go_to).onClickNew {
            mOperationDialogBean?.apply {
                // Matching is by exact string. An unlisted value is only logged, but it still
                // reaches the statistics event and dismiss below.
                when (touchType) {
                    "Recharge" -> {
                        // Without an attached activity the click is ignored entirely
                        if (activity != null) {
                            ARouter.getInstance().build("/lmcore/activity/RechargeCenterActivityNew").navigation()
                        } else {
                            return@onClickNew
                        }
                    }
                    "Room" -> {
                        // For Room, touchUrl carries a program id. If it is null, navigation is
                        // skipped but the dialog is still dismissed.
                        touchUrl?.let {
                            try {
                                val bundle = Bundle()
                                // "1024" becomes PROGRAM_ID 1024. "12a" makes toInt throw, which
                                // the catch turns into a crash report naming the value. The dialog
                                // still dismisses.
                                bundle.putInt(IntentParamKey.PROGRAM_ID.name, it.toInt())
                                ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
                            } catch (e: Exception) {
                                reportCrash("touchValue : $it 强转int类型出错")
                            }
                        }
                    }
                    "Royal", "Url" -> {
                        // Royal and Url share one web-page route, with touchUrl passed as the URL
                        // even when null.
                        val bundle = Bundle()
                        bundle.putString(BusiConstant.PUSH_URL, touchUrl)
                        bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(bundle).navigation()
                    }
                    "MyCar" -> {
                        ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()
                    }
                    "Coupon" -> {
                        val bundle = Bundle()
                        bundle.putString(IntentParamKey.TYPE.name, "recharge_coupon_ticket")
                        ARouter.getInstance().build("/lmcore/activity/UserCouponActivity").with(bundle).navigation()
                    }
                    "MyBadge" -> {
                        ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
                    }
                    "MonthCard" -> {
                        ARouter.getInstance().build("/lmcore/activity/NewMonthCardActivity").navigation()
                    }
                    "InviteFriends" -> {
                        val bundle = Bundle()
                        bundle.putString(IntentParamKey.SOURCE.name, "MiniEnterSysNotice")
                        ARouter.getInstance().build("/lmcore/activity/InviteFriendsActivity").with(bundle)
                            .navigation()
                    }
                    "Discount" -> {
                        ARouter.getInstance().build("/lmcore/activity/UserDiscountActivity").navigation()
                    }
                    else -> {
                        logger.info("未配置的运营弹窗type = $touchType")
                    }
                }
                // Runs after every branch except the ignored Recharge case. If getService returns
                // null, the event is skipped but dismiss still runs.
                LingMengService.getService(IStatistics::class.java)?.onUniversal("运营弹窗_参与")
                dismiss()
            }
        }

        requireView().findViewById<ImageView>(R.id.dialog_close).onClickNew {
            LingMengService.getService(IStatistics::class.java)?.onUniversal("运营弹窗_关闭")
            dismiss()
        }

        mOperationDialogBean?.apply {
            requireView().findViewById<TextView>(R.id.tv_title).text = title
            // Image and text are mutually exclusive: a non-null picUrl, even an empty one, takes
            // the image path and hides tv_content. Only null shows the text content.
            picUrl?.apply {
                //显示 图片
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_img_content).show()
                requireView().findViewById<TextView>(R.id.tv_content).hide()

                // Inside apply, this is the picUrl string itself.
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_img_content).loadImage(this, 240f, 134f)
            } ?: kotlin.run {
                //显示文字
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_img_content).hide()
                requireView().findViewById<TextView>(R.id.tv_content).show()

                requireView().findViewById<TextView>(R.id.tv_content).text = content
            }

        }
    }

    override fun order(): Int {
        return 5
    }
}
