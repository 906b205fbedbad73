/*
 * Shows a bottom share sheet for one item, identified by an id passed in the arguments. initViews
 * reads the arguments, styles the sheet light for "dynamic" or dark for any other type, and asks
 * DynamicShareViewModel for the share info when the id is positive. The observer keeps the
 * returned ShareObject and shows only the platforms its JSON config allows. A click checks login,
 * fills in platform and source, and hands the object to IShareService, or copies the link and
 * reports a statistic, then closes the dialog.
 */
package com.veldalin.lingmeng.lmapp.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ShareConfig
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmapp.viewmodel.DynamicShareViewModel
import kotlinx.android.synthetic.main.dialog_dynamic_share.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

@Route(path = "/lmapp/fragment/DynamicShareDialogFragment")
class DynamicShareDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var viewModel: DynamicShareViewModel
    /**
     * 目标Id
     */
    private var mObjectId = 0L
    /**
     * 分享方式
     */
    private var mShareMode = ""
    /**
     * Set only by the view model observer; clicks do nothing until it arrives, so an early tap
     * just returns.
     */
    private var mShareObj: ShareObject? = null

    /**
     * Selects the light or dark style and becomes the object's fromPage and source; the default
     * "dynamic" applies when no TYPE argument is given.
     */
    private var mDialogType = "dynamic"
    private var mProgramId: Int? = null
    /**查询分享信息时使用的类型，为空时使用 mDialogType*/
    private var mPostType: String? = null

    override fun onStart() {
        super.onStart()
        // With no dialog or window yet, the dim and size changes are skipped.
        val window = dialog?.window ?: return
        //减弱背景变暗程度
        window.attributes = window.attributes.apply {
            dimAmount = 0.1f
        }
        customDialogSize()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_dynamic_share
    }

    /**
     * Order matters: prepareDatas must fill mDialogType before prepareViews picks a style, and
     * initViewModel must run before queryShareInfo touches the lateinit viewModel.
     */
    override fun initViews() {
        prepareDatas()
        prepareViews()
        initViewModel()
        initEvents()
        if (mObjectId > 0) {
            // A blank PostType argument falls back to the dialog type, e.g. PostType "" with TYPE
            // "dynamic_video" queries "dynamic_video".
            viewModel.queryShareInfo(mObjectId, if (TextUtils.isEmpty(mPostType)) mDialogType else mPostType!!)
        }
    }

    private fun prepareDatas() {
        mObjectId = arguments?.getLong(IntentParamKey.ID.name, 0) ?: 0
        mDialogType = arguments?.getString(IntentParamKey.TYPE.name, "dynamic") ?: "dynamic"
        // Bundle.getInt yields 0 when the key is missing, so this is null only when there are no
        // arguments at all.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name)
        mPostType = arguments?.getString("PostType", "") ?: ""
    }

    private fun prepareViews() {
        /**
         * dynamic 动态分享
         */
        if (mDialogType == "dynamic") {
            llDynamicShareRoot.setBackgroundResource(R.drawable.lm_core_bg_shape_share_white)
            setViewStyle(
                GlobalUtils.getColor(R.color.black_333),
                GlobalUtils.getColor(R.color.black_666),
                GlobalUtils.formatColor("#F3F5F9"),
                GlobalUtils.getColor(R.color.black_333)
            )
        }
        /**
         * 其他分享
         */
        else {
            llDynamicShareRoot.setBackgroundResource(R.drawable.lm_core_bg_shape_share_black)
            setViewStyle(
                GlobalUtils.getColor(R.color.white),
                GlobalUtils.getColor(R.color.black_999),
                GlobalUtils.formatColor("#1AFFFFFF"),
                GlobalUtils.getColor(R.color.wcg_flag_border)
            )

        }
    }

    /**
     * Parameters in order: title text, platform labels, cancel bar background, cancel text.
     */
    private fun setViewStyle(textColor1: Int, textColor2: Int, textColor3: Int, textColor4: Int) {
        tvDynamicTitle.textColor = textColor1
        tvDynamicShareFriend.textColor = textColor2
        tvDynamicShareWx.textColor = textColor2
        tvDynamicShareQQ.textColor = textColor2
        tvDynamicShareZone.textColor = textColor2
        tvDynamicShareCopy.textColor = textColor2
        flDynamicShareCancelRoot.backgroundColor = textColor3
        tvDynamicShareCancel.textColor = textColor4
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DynamicShareViewModel::class.java)
        // The observation is tied to this fragment's lifecycle, and null values are ignored.
        viewModel.shareObject.observe(this, Observer {
            if (it != null) {
                mShareObj = it
                // Stamping fromPage on the shared object lets the share service know which kind of
                // sheet it came from.
                mShareObj?.fromPage = mDialogType
                showShareWay(it)
            }
        })
    }

    private fun initEvents() {
        flDynamicShareCancelRoot.onClickNew { dismiss() }
        share_wx.setOnClickListener(this)
        share_friend.setOnClickListener(this)
        share_qq.setOnClickListener(this)
        share_qqzone.setOnClickListener(this)
        share_copy.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A failed login check leaves the dialog open and shares nothing.
        if (!GlobalUtils.checkLogin()) return


        mShareObj ?: return
        activity ?: return

        // Each platform branch first calls setShareInfo, so platform and source are on the object
        // before it is handed to the share service.
        when (v?.id) {
            com.veldalin.lingmeng.lmcore.R.id.share_wx -> {
                setShareInfo("微信")
                mShareMode = "WXTimeline"
                LingMengService.getService(IShareService::class.java)?.share(ShareWay.WXFriends, activity!!, mShareObj!!)
            }
            com.veldalin.lingmeng.lmcore.R.id.share_friend -> {
                setShareInfo("朋友圈")
                mShareMode = "WXFriends"
                LingMengService.getService(IShareService::class.java)?.share(ShareWay.WXTimeline, activity!!, mShareObj!!)

            }
            com.veldalin.lingmeng.lmcore.R.id.share_qq -> {
                setShareInfo("QQ")
                mShareMode = "QQFriends"
                LingMengService.getService(IShareService::class.java)?.share(ShareWay.QQFriends, activity!!, mShareObj!!)
            }
            com.veldalin.lingmeng.lmcore.R.id.share_qqzone -> {
                setShareInfo("QQ空间")
                mShareMode = "QQZone"
                LingMengService.getService(IShareService::class.java)?.share(ShareWay.QQZone, activity!!, mShareObj!!)
            }
            com.veldalin.lingmeng.lmcore.R.id.share_copy -> {
                mShareMode = "Copy"
                // A missing share URL returns before dismiss, so the dialog stays open.
                val data = mShareObj?.shareUrl ?: return
                MixedUtils.copyToSharePlate(activity!!, data)
                //点击分享 内部统计
                LingMengService.getService(IStatistics::class.java)?.apply {
                    // Copying skips setShareInfo and reports directly: "dynamic" maps to 动态,
                    // "dynamic_video" to 视频, and any other type to 其他分享来源, with a missing program
                    // id sent as "0".
                    onShare(when (mDialogType) {
                        "dynamic" -> "动态"
                        "dynamic_video" -> "视频"
                        else -> "其他分享来源"
                    }, (mProgramId ?: 0).toString(), "复制链接")
                }
            }
        }
        // Reached after any handled click, including an id that matches no branch.
        dismiss()
    }

    private fun showShareWay(shareObject: ShareObject) {
        // Without extJsonCfg no button is hidden or shown here, so the layout's own visibility
        // stays.
        shareObject.extJsonCfg?.apply {
            try {
                // Parsing comes before any hiding, so malformed JSON is caught below and every
                // button keeps its current visibility.
                val bean = JsonUtil.deserializeAsObject(this, ShareConfig::class.java)
                // 先隐藏全部分享按钮（复制链接除外），再按配置显示
                share_wx.hide()
                share_friend.hide()
                share_qq.hide()
                share_qqzone.hide()
                share_copy.show()

                // Matching is by ShareWay enum name; unknown entries are skipped, and duplicates
                // just show the same button again.
                bean.shareWay.forEach {
                    if (it == ShareWay.WXFriends.name) {
                        share_wx.show()
                    } else if (it == ShareWay.WXTimeline.name) {
                        share_friend.show()
                    } else if (it == ShareWay.QQFriends.name) {
                        share_qq.show()
                    } else if (it == ShareWay.QQZone.name) {
                        share_qqzone.show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun setShareInfo(shareName: String) {
        mShareObj?.apply {
            // The program id is written as text, so the same object carries it through to the
            // share service.
            programId = mProgramId.toString()
            // Types other than the two listed leave the existing source untouched.
            when (mDialogType) {
                "dynamic" -> mShareObj?.source = "动态"
                "dynamic_video" -> mShareObj?.source = "视频"
            }
            // The name is the Chinese label passed by the click branch, e.g. "QQ空间" for the QQ
            // Zone button.
            platForm = shareName
        }
    }
}
