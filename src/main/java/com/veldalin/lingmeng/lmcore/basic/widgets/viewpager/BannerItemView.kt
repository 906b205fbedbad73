/*
 * Shows one RoomBanner as a clickable image inside an inflated view_banner_img layout. setData
 * stores the banner and loads its picture into sdv. The click handler is attached in the
 * constructor and reads roomData only at click time, so it acts on whichever banner was set last;
 * before setData, no branch matches. By touchType, a click opens PushWebActivity with the URL,
 * routes home through ARouter, starts a recharge, or posts a target room id to PlayerViewModel.
 * setData also schedules a delayed requestLayout, which onDetachedFromWindow cancels.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.viewpager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.dip

@Deprecated("")
class BannerItemView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) {
            // Passing this as the root attaches the inflated children directly to this layout.
            LayoutInflater.from(context).inflate(R.layout.view_banner_img, this as ViewGroup)
        }
        findViewById<SimpleDraweeView>(R.id.sdv).onClickNew {
            when {
                roomData?.touchType == BusiConstant.BannerTouchType.Url -> {
                    val url = roomData?.touchValue
                    if (url != null) {
                        val b = Bundle()
                        b.putString(BusiConstant.PUSH_URL, url)
                        b.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        // The banner object itself goes into the bundle only when canShare is
                        // TRUE.
                        if (roomData?.canShare == BusiConstant.BooleanType.TRUE) {
                            b.putSerializable(BusiConstant.ROOM_AD, roomData)

                        }
                        // Requires the hosting context to be a BaseActivity; the cast throws
                        // otherwise.
                        if (context != null)
                            (context as BaseActivity).jump(PushWebActivity::class.java, bundle = b)
                    }
                }
                roomData?.touchType == BusiConstant.BannerTouchType.Home -> {
                    ARouter.getInstance().build("/lmapp/activity/MainActivity").navigation()

                }
                roomData?.touchType == BusiConstant.BannerTouchType.Recharge -> {
                    // The as? cast hands recharge null when the context is not an Activity.
                    VeldaLinLibrary.instance.recharge(context as? Activity)
                }
                roomData?.touchType == BusiConstant.BannerTouchType.Room -> {
                    // Room switching happens only inside PlayerActivity; elsewhere this click does
                    // nothing.
                    if (context != null && context is PlayerActivity) {
                        try {
                            // "123" posts 123, and a null touchValue posts 0. A non-numeric value
                            // such as "abc" throws and is caught below, so nothing is posted.
                            val targetRid = roomData?.touchValue?.toInt() ?: 0
                            ViewModelProviders.of(context as FragmentActivity).get(PlayerViewModel::class.java).checkoutRoom.postValue(targetRid)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    var roomData: RoomBanner? = null
    /**
     * lazy keeps one Runnable instance, so removeCallbacks can match every post of it.
     */
    val runnable by lazy {
        Runnable {
            requestLayout()
        }
    }

    fun setData(data: RoomBanner?) {
        this.roomData = data
        // The image is sized to the width of sdv's parent; when it has no layout params, 83dp is
        // used.
        val wrapper = findViewById<SimpleDraweeView>(R.id.sdv)?.parent as? ViewGroup
        val params = wrapper?.layoutParams
        // Clears the previous banner's image, so it is not left showing while loading or for
        // non-picture banners.
        findViewById<SimpleDraweeView>(R.id.sdv)?.setImageDrawable(null)
        if (data?.resType == BusiConstant.BannerResType.pic) {
            ImageUtils.loadImageWithWidth(findViewById<SimpleDraweeView>(R.id.sdv), roomData?.resUrl ?: "", params?.width
                    ?: context.dip(83))
        }
        // Each setData posts another relayout one second later; repeated calls can leave several
        // pending.
        postDelayed(runnable, 1000)
    }

    override fun onDetachedFromWindow() {
        // Removes every pending relayout before detaching, so none runs on a view that is off the
        // window.
        removeCallbacks(runnable)
        super.onDetachedFromWindow()
    }
}
