/*
 * Shows a web page for a RoomBanner passed in the intent and turns web page callbacks into native
 * navigation. initViews registers the web listener first and then reads the banner, sets the title
 * and loads its URL. The listener sends title changes, URL actions, recharge requests and app
 * actions back into this activity, where performAction switches on the action name to open the
 * player, another web page, recharge, a share dialog or the login dialog. Back walks the web
 * history before leaving, and onDestroy detaches and destroys the web view.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import kotlinx.android.synthetic.main.activity_advertise_web.*

/**
 * 广告详情页面
 *
 */
@Deprecated("没有使用的地方了 统一使用PushWebActivity")
class AdvertiseWebActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_advertise_web

    }

    // The listener is set before initData calls loadUrl, so callbacks from the first page load
    // already reach this activity.
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initWebView()
        initData()

    }

    // Stays null when the extra is missing or is not a RoomBanner.
    private var carouselAd: RoomBanner? = null
    private var shareObj: ShareObject? = null
    // Cached by the no-argument showShareView and replaced on every parameterized share.
    private var shareFragment: BaseDialogFragment? = null

    private fun initWebView() {
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun titleChange(title: String) {
                tvTitle?.text = title
            }

            override fun onUrlAction(url: String) {
                takeUrlAction(url)
            }

            override fun jumpToRecharge() {
                val bundle = Bundle()
                // Passes false for this flag, the same as the recharge action in performAction.
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                VeldaLinLibrary.getInstance().recharge(this@AdvertiseWebActivity, bundle)
            }

            override fun perFormAppAction(actionBean: ActionBean) {
                performAction(actionBean)
            }
        })

    }

    private fun initData() {

        // A missing or wrongly typed extra returns here, so no title is set, the back button is
        // not wired and no page is loaded.
        val carouselAd = intent.getSerializableExtra(BusiConstant.CAROUSEL_AD)

        if (carouselAd == null || carouselAd !is RoomBanner)
            return
        this.carouselAd = carouselAd
        if (TextUtils.isEmpty(this.carouselAd!!.adTitle)) {
            tvTitle.text = "羚萌直播"
        } else {
            tvTitle.text = this.carouselAd?.adTitle
        }
        tvTitle.visibility = View.VISIBLE

        ivback.onClick { onBackPressed() }
        // A non-empty touchValue goes through StringHelper.getOssImgUrl; an empty or null one is
        // passed to loadUrl unchanged.
        val uri = if (!TextUtils.isEmpty(this.carouselAd?.touchValue)) {
            StringHelper.getOssImgUrl(this.carouselAd!!.touchValue)
        } else {
            this.carouselAd!!.touchValue
        }
        webView.loadUrl(uri)
    }

    private fun showShareView() {
        // Does nothing while shareObj is null. The dialog is built through ARouter once and reused
        // later; if navigation returns something that is not a BaseDialogFragment, the soft cast
        // gives null and show is skipped.
        shareObj?.let { shareObj ->
            if (shareFragment == null) {
                shareFragment =
                        ARouter.getInstance().build("/lmapp/fragment/ShareCommonFragment").withObject("shareObj", shareObj).navigation() as? BaseDialogFragment
            }
            shareFragment?.show(supportFragmentManager, "ShareCommonFragment")
        }
    }

    private fun showShareView(shareObject: ShareObject) {

        // Clearing the cache forces a new dialog built with this call's shareObject.
        shareFragment = null
        if (shareFragment == null) {
            shareFragment =
                    ARouter.getInstance().build("/lmapp/fragment/ShareCommonFragment").withObject("shareObj", shareObject).navigation() as? BaseDialogFragment
        }
        shareFragment?.show(supportFragmentManager, "ShareCommonFragment")

    }

    // Unknown action names fall through with no effect. Any exception, such as a hard cast on a
    // param of the wrong type, is printed and swallowed, so the page stays as it is.
    fun performAction(actionBean: ActionBean) {
        try {
            when (actionBean.action) {
                "jumpToRoom" -> {
                    if (actionBean.param != null) {
                        // A roomId that is not an Int throws ClassCastException, which the catch
                        // below handles, and nothing starts. On success this page finishes, so
                        // back from the player does not return here.
                        val roomId = actionBean.param!!["roomId"] as Int
                        val intent = Intent(this, PlayerActivity::class.java)
                        intent.putExtra(IntentParamKey.PROGRAM_ID.name, roomId)
                        startActivity(intent)
                        this.finish()
                    }
                }
                "jumpToActivity"
                -> {
                    if (actionBean.param != null) {
                        val urls = actionBean.param!!["url"] as String
                        val intent = Intent(this, PushWebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(BusiConstant.PUSH_URL, urls)
                        // Passes true for this flag, unlike the recharge paths.
                        bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "jumpToBag"
                -> {
                }
                "jumpToRecharge" //打开充值界面
                -> {

                    val bundle = Bundle()
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, false)
                    VeldaLinLibrary.getInstance().recharge(this, bundle)
                }
                "openShareWithParam" //进行分享操作
                -> {
                    val param = actionBean.param
                    param?.let {
                        val shareObject = ShareObject()
                        // The soft casts leave a field null when its key is missing or its value
                        // is not a String.
                        shareObject.shareUrl = it["shareUrl"] as? String
                        shareObject.shareTitle = it["shareTitle"] as? String
                        shareObject.shareContent = it["shareContent"] as? String
                        shareObject.sharePic = it["sharePic"] as? String
                        shareObject.shareKey = it["shareKey"] as? String
                        shareObject.shareKeyId = it["shareKeyId"] as? String
                        showShareView(shareObject)
                    }

                }
                "openLoginLayer" //进行登录操作
                -> {
                    showLoginDialogFragment()
                }
                "openShareLayer" //进行分享弹层
                -> {
                    showShareView()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun takeUrlAction(mUrl: String?) {
        try {
            logger.info("当前的url:$mUrl")
            // Hands the URL to any app that handles ACTION_VIEW and then closes this page. If no
            // activity matches, startActivity throws before finish(), so the page stays open.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(mUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {

        // Steps back through the web history first and leaves the activity only when no history is
        // left.
        if (webView?.canGoBack()!!) {
            webView?.goBack()

        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is removed from its parent before destroy(), and super.onDestroy() runs
        // last.
        web_layout?.removeView(webView)
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }
}
