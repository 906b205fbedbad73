/*
 * A bottom-anchored dialog that shares a live-room ShareObject to WeChat, WeChat Moments, QQ, QQ
 * Zone or the clipboard, or opens the invite screen from an ad image. The share data arrives
 * either as a serialized argument from newInstance or, when that is absent, is requested through
 * NewUserMoreActionViewModel.shareInfo with the program id from the activity-scoped
 * PlayerViewModel. Both paths end in the shareResult observer, which stores mShareInfo and shows
 * the ad image when its URL is present. Each share button stamps platform and source fields onto
 * mShareInfo through setShareInfo, calls IShareService, then dismisses.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserMoreActionViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 分享
 */
class ShareDialogFragment : BaseDialogFragment() {


    companion object {
        /**
         * Stores info under IntentParamKey.BEAN so initViews can read it back, including after the
         * fragment is recreated.
         */
        fun newInstance(info: ShareObject): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_live_share

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.apply {
                attributes?.apply {
                    dimAmount = 0.1f
                }
                // Assigning the params back to the window is what applies the changed dimAmount;
                // editing the returned object alone does not update the window.
                attributes = attributes
                // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width
                // sheet sized to its content.
                setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = -2)
            }

        }
    }

    /**
     * The lookup may yield null, in which case share clicks only stamp fields and dismiss.
     */
    private var shareService: IShareService? =
        LingMengService.getService(IShareService::class.java)


    /**
     * Set only by the shareResult observer, so it stays null until share data is delivered.
     */
    private var mShareInfo: ShareObject? = null

    private var mViewModel: NewUserMoreActionViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    override fun initViews() {
        val info = arguments?.getSerializable(IntentParamKey.BEAN.name) as? ShareObject
        // Must run first so mViewModel exists and its observer is registered before shareResult is
        // written or fetched.
        prepareViewModel()
        if (info == null) {
            // Without an argument, program id 0 is requested when PlayerViewModel or its programId
            // is unavailable.
            mViewModel?.shareInfo(mPlayerViewModel?.programId ?: 0)
        } else {
            // Writing the value directly sends the argument through the same observer as fetched
            // data.
            mViewModel?.shareResult?.value = info
        }
        if ("".isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llWX).show()
            requireView().findViewById<LinearLayout>(R.id.llWxFriend).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llWX).hide()
            requireView().findViewById<LinearLayout>(R.id.llWxFriend).hide()
        }
        //分享到微信
        requireView().findViewById<LinearLayout>(R.id.llWX).onClickNew {
            setShareInfo("微信", mShareInfo?.shareId ?: "")
            // If the fragment is detached or mShareInfo is still null, the share call and dismiss
            // are both skipped.
            shareService?.share(ShareWay.WXMini, (activity ?: return@onClickNew) as Activity, mShareInfo ?: return@onClickNew)
            dismiss()
        }
        //分享到朋友圈
        requireView().findViewById<LinearLayout>(R.id.llWxFriend).onClickNew {
            setShareInfo("朋友圈", mShareInfo?.shareId ?: "")
            shareService?.share(ShareWay.WXTimeline, (activity ?: return@onClickNew) as Activity, mShareInfo ?: return@onClickNew)
            dismiss()
        }
        //分享到QQ
        requireView().findViewById<LinearLayout>(R.id.llQQ).onClickNew {
            setShareInfo("QQ", mShareInfo?.shareId ?: "")
            shareService?.share(ShareWay.QQFriends, (activity ?: return@onClickNew) as Activity, mShareInfo ?: return@onClickNew)
            dismiss()
        }
        //分享到QQ空间
        requireView().findViewById<LinearLayout>(R.id.llQqZone).onClickNew {
            setShareInfo("QQ空间", mShareInfo?.shareId ?: "")
            shareService?.share(ShareWay.QQZone, (activity ?: return@onClickNew) as Activity, mShareInfo ?: return@onClickNew)
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llCopy).onClickNew {
            // If shareUrl is null, nothing is copied, reported or dismissed.
            MixedUtils.copyToSharePlate(activity ?: return@onClickNew, mShareInfo?.shareUrl ?: return@onClickNew)
            setShareInfo("复制链接", mShareInfo?.shareId ?: "")
            // Only the copy action reports to IStatistics here, with the same source and platform
            // labels set just above.
            LingMengService.getService(IStatistics::class.java)?.onShare(
                "直播间",
                mShareInfo?.shareId ?: "",
                "复制链接"
            )
            dismiss()
        }


        requireView().findViewById<SimpleDraweeView>(R.id.sdvImage).onClickNew {
            // Opens the invite screen without dismissing the dialog.
            InviteFriendsActivity.newInstance(
                activity ?: return@onClickNew,
                "MiniEnterShareMenu",
                mShareInfo?.shareId ?: ""
            )
        }
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(NewUserMoreActionViewModel::class.java)
        // Tied to this fragment's lifecycle; a null value is ignored and keeps the previous
        // mShareInfo.
        mViewModel?.shareResult?.observe(this, Observer {
            if (it != null) {
                mShareInfo = it
                // When inviteAdUrl is empty the image keeps its layout visibility.
                if (it.inviteAdUrl.isNotEmpty()) {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdvImage).show()
                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdvImage), it.inviteAdUrl, 90f, 50f)
                }
            }
        })
        activity?.let {
            // Scoped to the host activity, so programId comes from the player's shared state.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    /**
     * Every caller here passes the share id as programId; all three writes do nothing while
     * mShareInfo is null.
     */
    private fun setShareInfo(shareName: String, programId: String) {
        mShareInfo?.programId = programId
        mShareInfo?.platForm = shareName
        mShareInfo?.source = "直播间"
    }

}
