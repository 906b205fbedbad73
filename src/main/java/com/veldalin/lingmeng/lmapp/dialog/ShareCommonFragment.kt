/*
 * Dialog fragment that lets a registered user share a ShareObject to WeChat, WeChat Moments, QQ or
 * QQ Zone, or copy its link. ARouter injection fills shareObj from the "shareObj" argument, and
 * initViews marks it as coming from "h5" and posts it into ShareCommonViewModel. The observer
 * stores it back, tags it as "Room" and trims the visible rows using its extJsonCfg. onClick hands
 * the object to IShareService with the matching ShareWay and then dismisses.
 */
package com.veldalin.lingmeng.lmapp.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ShareConfig
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmapp.viewmodel.ShareCommonViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 直播间分享
 */
@Route(path = "/lmapp/fragment/ShareCommonFragment")
class ShareCommonFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Public JVM field so the ARouter injector can assign it; it is replaced by each value that
     * the view model's shareObject emits.
     */
    @JvmField
    var shareObj: ShareObject? = null

    private lateinit var viewModel: ShareCommonViewModel
    private lateinit var playerViewModel: PlayerViewModel
    override fun initViews() {
        // Must run before shareObj is read below; it parses the argument written by
        // newInstance(ShareObject).
        ARouter.getInstance().inject(this)
        // viewModel is lateinit, so it has to be created and observed before the postValue call.
        initViewModel()
        shareObj?.let {
            it.fromPage = "h5"
            // postValue delivers later on the main thread, so showShareWay runs after this method
            // returns, once the fragment is at least started.
            viewModel.shareObject.postValue(it)
        }

        requireView().findViewById<LinearLayout>(R.id.share_wx).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.share_friend).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.share_qq).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.share_qqzone).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.share_copy).setOnClickListener(this)
    }


    private fun initViewModel() {
        // Scoped to the host activity, so the same PlayerViewModel instance is shared with it;
        // activity!! throws if the fragment is not attached.
        playerViewModel = ViewModelProviders.of(activity!!).get(PlayerViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(ShareCommonViewModel::class.java)
        // A null emission still clears shareObj, which then makes onClick ignore clicks.
        viewModel.shareObject.observe(this, Observer {
            shareObj = it
            shareObj?.shareKeyType = "Room"
            if (it != null) {
                showShareWay(it)
            }
        })
    }

    /**
     * 根据配置显示分享配置
     */
    private fun showShareWay(shareObject: ShareObject) {
        // With no extJsonCfg, the rows keep their layout visibility, and a deserialize error is
        // caught before any row changes. Example: shareWay ["WXFriends", "QQZone"] leaves
        // share_wx, share_qqzone and share_copy visible and hides share_friend and share_qq.
        shareObject.extJsonCfg?.let {
            try {
                val shareConfig = JsonUtil.deserializeAsObject<ShareConfig>(it, ShareConfig::class.java)
                // Hide all but share_copy, then re-show only the listed ways. share_copy has no
                // ShareWay entry, so it always stays shown. Unknown names are ignored.
                requireView().findViewById<LinearLayout>(R.id.share_wx).hide()
                requireView().findViewById<LinearLayout>(R.id.share_friend).hide()
                requireView().findViewById<LinearLayout>(R.id.share_qq).hide()
                requireView().findViewById<LinearLayout>(R.id.share_qqzone).hide()
                requireView().findViewById<LinearLayout>(R.id.share_copy).show()
                // Entries are matched exactly against the enum constant names, so any other
                // spelling or case shows nothing.
                shareConfig.shareWay.forEach {
                    when (it) {
                        ShareWay.WXFriends.name -> {
                            requireView().findViewById<LinearLayout>(R.id.share_wx).show()
                        }
                        ShareWay.WXTimeline.name -> {
                            requireView().findViewById<LinearLayout>(R.id.share_friend).show()

                        }
                        ShareWay.QQFriends.name -> {
                            requireView().findViewById<LinearLayout>(R.id.share_qq).show()

                        }
                        ShareWay.QQZone.name -> {
                            requireView().findViewById<LinearLayout>(R.id.share_qqzone).show()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onClick(v: View?) {
        // Unregistered users only get the login dialog, and this dialog stays open.
        if (!SessionUtils.isRegUser) {
            showLoginDialogFragment()
            return
        }
        // If shareObj or the activity is missing, the click is ignored and the dialog is not
        // dismissed.
        if (shareObj != null && activity != null) {
            when (v?.id) {
                com.veldalin.lingmeng.lmcore.R.id.share_wx -> {
                    //微信好友
                    LingMengService.getService(IShareService::class.java)?.share(ShareWay.WXFriends, activity!!, shareObj!!)
                }
                com.veldalin.lingmeng.lmcore.R.id.share_friend -> {
                    //微信朋友圈
                    LingMengService.getService(IShareService::class.java)?.share(ShareWay.WXTimeline, activity!!, shareObj!!)
                }
                com.veldalin.lingmeng.lmcore.R.id.share_qq -> {
                    //qq好友
                    LingMengService.getService(IShareService::class.java)?.share(ShareWay.QQFriends, activity!!, shareObj!!)
                }
                com.veldalin.lingmeng.lmcore.R.id.share_qqzone -> {
                    //qq空间
                    LingMengService.getService(IShareService::class.java)?.share(ShareWay.QQZone, activity!!, shareObj!!)
                }
                com.veldalin.lingmeng.lmcore.R.id.share_copy -> {
                    val shareActivity = activity!!
                    // A null shareUrl returns here and skips the dismiss below, so the dialog
                    // stays open.
                    val copyUrl = shareObj?.shareUrl ?: return
                    MixedUtils.copyToSharePlate(shareActivity, copyUrl)
                }
            }
            // Reached after every share branch, even when IShareService is unavailable and the
            // share call is skipped.
            dismiss()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }

    companion object {
        fun newInstance(shareObj: ShareObject): ShareCommonFragment {
            return ShareCommonFragment().apply {
                arguments = Bundle().apply {
                    putString("shareObj", JsonUtil.seriazileAsString(shareObj))
                }
            }
        }

        /**
         * Stores only the program id under PROGRAM_ID; no "shareObj" argument is written.
         */
        fun newInstance(programId: Int): ShareCommonFragment {
            return ShareCommonFragment().apply {
                arguments = Bundle().apply {
                    putInt(IntentParamKey.PROGRAM_ID.name, programId)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so customDialogSize is reapplied each time the
        // dialog becomes visible again.
        customDialogSize()
    }

}
