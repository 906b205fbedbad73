/*
 * Displays the award of a gift-book atlas and lets the user claim it. The atlas arrives through
 * newInstance's arguments, and initViews renders its picture, name and status button. A tap on the
 * status button asks the fragment's GiftBookTabViewModel to claim the award if it is still
 * waiting; for any other status it signals the activity-scoped PlayerViewModel to close the gift
 * book and show the gift view. A successful claim updates the shared banner status, marks the
 * atlas unlocked, notifies the registered AwardCallback and closes the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.veldalin.lingmeng.common.GiftBookType
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GiftBookAtlasInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.GiftBookTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class GiftBookAwardDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity, so values posted here reach other screens that observe the same
     * PlayerViewModel.
     */
    private val mPlayerViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PlayerViewModel::class.java)
    }
    private val mViewModel by lazy {
        // Scoped to this fragment; its awardResult drives the post-claim steps set up in
        // initViews.
        ViewModelProviders.of(this).get(GiftBookTabViewModel::class.java)
    }
    /**
     * Set only in initViews; it stays null when the arguments hold no GiftBookAtlasInfo, and then
     * the status button just closes the dialog.
     */
    private var mSource:GiftBookAtlasInfo? = null
    private var mSuccessCallback:AwardCallback? = null

    override fun getLayoutId() = R.layout.dialog_gift_book_award

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer dismiss; only the two buttons or a claim result
        // do.
        isCancelable = false
        dialog?.let {
            it.window?.let {
                it.attributes?.dimAmount = 0.6f
                // The self-assignment pushes the changed dimAmount of 0.6 to the window.
                it.attributes = it.attributes
                setDialogParams(DensityUtils.dp2px(33f), 0, -1)
            }
        }
    }

    override fun initViews() {

        arguments?.getSerializable(IntentParamKey.BEAN.name)?.let {
            if (it is GiftBookAtlasInfo) {
                mSource = it
                it.awardInfo?.let {
                    // Width is fixed at dp2px(134f) and height wraps until the real image size is
                    // known.
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).apply {
                        this.layoutParams.apply {
                            width = DensityUtils.dp2px(134f)
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    // This is the same LayoutParams object that the listener edits once the final
                    // image arrives.
                    val layoutParams = requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).layoutParams
                    Fresco.newDraweeControllerBuilder()
                            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                override fun onFailure(id: String?, throwable: Throwable?) {
                                }

                                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                                }

                                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                                    if (imageInfo == null)
                                        return
                                    val height = imageInfo.height
                                    // Height is capped at dp2px(109f). For example, a 200x100
                                    // image below the cap keeps height 100, leaves the layout
                                    // height wrapping, and gets aspect ratio 2.0.
                                    val realHeight = if (height > DensityUtils.dp2px(109f))
                                        DensityUtils.dp2px(109f)
                                    else
                                        height
                                    val realWidth = imageInfo.width

                                    // Only a capped image fixes the layout height.
                                    if (realHeight == DensityUtils.dp2px(109f)) {
                                        layoutParams.height = realHeight
                                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).layoutParams = layoutParams
                                    }
                                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).apply {
                                        aspectRatio = realWidth.toFloat() / realHeight
                                    }

                                }
                            })
                            .setUri(Uri.parse(StringHelper.getOssImgUrl(it.goodsPic)))
                            .build()
                            .let {
                                requireView().findViewById<SimpleDraweeView>(R.id.sdv_image).controller = it
                            }
                    // Joins the goods name, an asterisk, the limit time and the day suffix; a
                    // limitTime of 7 gives name*7天.
                    requireView().findViewById<TextView>(R.id.tv_gift_name).text = it.goodsName + "*" + it.limitTime + "天"
                }
                // Waiting shows the receive icon, and every other status shows the locked icon.
                if (it.recStatus == GiftBookType.Waiting) {
                    requireView().findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.lm_core_icon_gift_book_receive)
                } else {
                    requireView().findViewById<ImageView>(R.id.btn_status).setImageResource(R.mipmap.lm_core_icon_gift_book_locked_2)
                }
            }
        }

        // The observer is bound to the fragment's lifecycle; any non-null result, true or false,
        // runs these steps.
        mViewModel.awardResult.observe(this, Observer<Boolean> {
            it?.let {
                mPlayerViewModel.changeGiftBookBannerAwardStatus.postValue(it)
                mSource?.apply {
                    // The source is changed in place before the callback, so the receiver sees
                    // Unlocked.
                    recStatus = GiftBookType.Unlocked
                    mSuccessCallback?.onSuccess(this)
                }
                dismiss()
            }
        })
        prepareEvents()
    }


    private fun prepareEvents() {
        // 关闭弹窗
        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btn_status).onClickNew {
            // 领取奖品
            if (mSource == null) {
                // The simulated click runs the close button's handler, which dismisses the dialog.
                requireView().findViewById<ImageView>(R.id.btn_close).performClick()
                return@onClickNew
            }
            mSource?.apply {
                if (recStatus == GiftBookType.Waiting) {
                    // A null award goods id ends the click with no request sent.
                    mViewModel.receiveAward(atlasId, awardInfo?.goodsId?:return@onClickNew)
                } else {
                    // Any status other than Waiting asks observers to close GiftBookDialogFragment
                    // and show the gift view, then closes this dialog.
                    mPlayerViewModel.closeDialog.postValue(GiftBookDialogFragment::class.java)
                    mPlayerViewModel.giftView.postValue(true)
                    requireView().findViewById<ImageView>(R.id.btn_close).performClick()

                }
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the callback so no listener is held after destruction.
        callbackListener(null)
    }

    /**
     * Callers must register before a claim succeeds to be notified; passing null removes the
     * listener.
     */
    fun callbackListener(listener: AwardCallback?) {
        mSuccessCallback = listener
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    companion object {
        fun newInstance(info:GiftBookAtlasInfo): GiftBookAwardDialogFragment {
            val b = Bundle()
            // The key matches the one initViews reads, so the atlas travels to the dialog through
            // its arguments.
            b.putSerializable(IntentParamKey.BEAN.name,info)
            val fragment = GiftBookAwardDialogFragment()
            fragment.arguments = b
            return fragment
        }
    }

}
