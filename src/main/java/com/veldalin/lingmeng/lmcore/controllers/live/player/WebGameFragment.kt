/*
 * Hosts an H5 game page in a bottom dialog fragment inside the live room and hands the page's
 * requests to performAction. Closing always goes through a confirm dialog, reached both by the
 * back key and by tapping the root view. Leaving runs the page's __beforeLeave__ hook, waits 100
 * ms, then either dismisses or, for the "PlaneGame" code, raises a view-model flag instead. Two
 * activity-scoped view models carry shared state: PlayerViewModel pushes treasure data into the
 * page and takes recharge, bag and refresh requests, while WebGameViewModel carries the plane
 * game's finish, hang-up and translation flags. initViewModel runs early in initViews so the later
 * handlers find both view models assigned.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.BaseWebView
import com.veldalin.lingmeng.common.widgets.WebViewAdapter
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WebGameViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 直播间中承载 H5 游戏的弹窗，处理 h5 发起的跳转等动作
 */
class WebGameFragment : AbstractLiveFragment() {
    /**
     * Stays null when no URL was passed, and then no page is loaded.
     */
    private var gameUrl: String? = null
    /**
     * Assigned in initViewModel only when the fragment has an activity; onResume and onDestroyView
     * use it without checking.
     */
    private lateinit var playerViewModel: PlayerViewModel
    lateinit var webGameViewModel: WebGameViewModel
    /**
     * Returned to the page through getRoomId.
     */
    private var programId = ""
    /**
     * Holds the pending leave sequence. It is disposed before a new one starts and again in
     * onDestroyView, so a late callback cannot dismiss a destroyed view.
     */
    var mCloseDisposable: Disposable? = null

    /**
     * Width-to-height ratio of the game area; 0 selects the 350/375 fallback.
     */
    private var ratio = 0f
    /**
     * Game code read from the arguments. "PlaneGame" changes focus, closing and lifecycle flags,
     * and a code containing "Treasure" enables the data push.
     */
    var mCode: String = ""
    //关闭弹框
    /**新版AlertDialog*/
    val mCloseDialog: NewAlertDialog by lazy {
        // Built on the first showAlert; activity!! throws if the fragment is detached at that
        // moment.
        val temp = NewAlertDialog(activity!!)
        temp.setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
        temp.setPromptFirstText("温馨提示", 16F, R.color.black_333)
        temp.setPromptSecondText("离开此界面将自动停止玩法", 14F, R.color.black_333)
        temp.setPromptBtnCancel("残忍离开", 16F, R.color.light_gray)
        temp.setPromptBtnRight("再玩一会", 16F, R.color.btn_color)
        temp
    }

    /**
     * Reads mCode, so the plane-game branch only applies once mCode already holds the code.
     */
    override fun setWindowConfig() {
        isCancelable = true

        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
        // Without dimming, the live room stays fully visible behind the game.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.apply {
            val wl = attributes
            //飞机游戏时窗口不获取焦点
            if (mCode == "PlaneGame")
                // This assignment replaces the whole flag set rather than adding to it, so the
                // window takes no key focus.
                wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            attributes = wl
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_game_deep_sea
    }

    override fun initViews() {
        // Lets transparent areas of the page show the room behind.
        view!!.findViewById<BaseWebView>(R.id.bWebView).setBackgroundColor(Color.TRANSPARENT)
        arguments?.let {
            gameUrl = it.getString("gameUrl")
            programId = it.getString("programId") ?: ""
            mCode = it.getString(IntentParamKey.CODE.name) ?: ""
            // Bundle.getFloat returns 0f when the key is absent, which newInstance causes by
            // passing a null ratio.
            ratio = it.getFloat("ratio")
        }
        initViewModel()
        // Clears any leftover value so stale treasure data is not pushed into the new page; the
        // observer ignores null.
        playerViewModel.noticeTreasureDataToh5.value = null
        val webView = view!!.findViewById<BaseWebView>(R.id.bWebView)
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun perFormAppAction(actionBean: ActionBean) {
                performAction(actionBean)
            }

            override fun onLoadComplete() {
                // The loading view is shown only while a URL is loading and is hidden once the
                // page reports completion.
                view!!.findViewById<View>(R.id.loading_vew)?.hide()
            }

            override fun getRoomId(): String {
                return programId
            }
        })
        gameUrl?.let {
            view!!.findViewById<View>(R.id.loading_vew)?.show()
            webView.loadUrl(it)
        }


        //拦截返回键，改为弹出关闭确认
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts only on key-up, so one press opens the confirm once; the down event
                    // falls through with false.
                    if (event!!.action == KeyEvent.ACTION_UP) {
                        // Routes the back key through the root click so both paths share the same
                        // confirm flow.
                        view!!.findViewById<FrameLayout>(R.id.fl_root).performClick()
                        return true
                    }
                }
                return false // 默认返回 false
            }
        })
        view!!.findViewById<FrameLayout>(R.id.fl_root).onClickNew {
            // onCancel is the leave button and onRight the stay button.
            mCloseDialog.showAlert(callback = NewAlertDialog.NewAlertDialogCallback(
                    onCancel = {
                        mCloseDisposable?.dispose()
                        mCloseDisposable = Observable.timer(0, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext {
                                    // timer(0) moves the work onto the main thread, where the
                                    // page's leave hook runs first. The 100 ms delay gives it time
                                    // before the fragment closes. evaluateJavascript is used above
                                    // KITKAT and loadUrl otherwise.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        view!!.findViewById<BaseWebView>(R.id.bWebView).evaluateJavascript("javascript:__beforeLeave__()") { }
                                    } else {
                                        view!!.findViewById<BaseWebView>(R.id.bWebView).loadUrl("javascript:__beforeLeave__()")
                                    }
                                }.delay(100, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // The plane game signals finishWebFragmentFlag for an observer
                                    // elsewhere instead of dismissing itself.
                                    if (mCode == "PlaneGame") {
                                        webGameViewModel.finishWebFragmentFlag.value = true
                                    } else {
                                        dismiss()
                                    }
                                }, {
                                    // Errors are only printed, so the dialog stays open.
                                    it.printStackTrace()
                                })
                    },
                    onRight = {
                        mCloseDialog.dismiss()
                    }
            ))
            // Tells the page the confirm is showing, right after it is requested.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                view!!.findViewById<BaseWebView>(R.id.bWebView).evaluateJavascript("javascript:__onShowCloseConfirm__()") { }
            } else {
                view!!.findViewById<BaseWebView>(R.id.bWebView).loadUrl("javascript:__onShowCloseConfirm__()")
            }

        }
        // The safe cast leaves the height unchanged when the parent params are not FrameLayout
        // params.
        val layoutParams = view!!.findViewById<RelativeLayout>(R.id.rl_game_root).layoutParams as? FrameLayout.LayoutParams
        layoutParams?.let {
            // Example: on a 1080-wide screen a ratio of 1.5 gives 720, and a ratio of 0 gives 1080
            // * 350 / 375 = 1008.
            layoutParams.height = if (ratio != 0F) {
                (ScreenUtils.getScreenWidth() / ratio).toInt()
            } else {
                ((ScreenUtils.getScreenWidth() * 350) / 375F).toInt()
            }
        }
    }

    private fun initViewModel() {
        activity?.let {
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            playerViewModel.noticeTreasureDataToh5.observe(this@WebGameFragment, Observer {
                if (it != null) {
                    // The infix and evaluates both sides. Data is pushed only for codes containing
                    // "Treasure" and non-empty JSON.
                    if (mCode.contains("Treasure") and (it.jsonToString.isNotEmpty())) {
                        //转义后放入 js 单引号字符串
                        val json = it.jsonToString.replace("\\", "\\\\").replace("'", "\\'")
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            // Calls a page function named after the type with the JSON as a
                            // single-quoted argument. Example: type foo with {"a":"it's"} becomes
                            // __foo__('{"a":"it\'s"}').
                            view!!.findViewById<BaseWebView>(R.id.bWebView).evaluateJavascript("javascript:__" + it.type + "__('" + json + "')") { }
                        } else {
                            view!!.findViewById<BaseWebView>(R.id.bWebView).loadUrl("javascript:__" + it.type + "__('" + json + "')")
                        }
                    }
                    // Every non-null value is consumed once and reset, even when ignored.
                    playerViewModel.noticeTreasureDataToh5.value = null
                }
            })
        }
        activity?.let {
            webGameViewModel = ViewModelProviders.of(it).get(WebGameViewModel::class.java)
            // A finished plane game opens the same close confirm as a tap, then resets the flag so
            // it does not fire again.
            webGameViewModel.planeFinishFlag.observe(this, Observer {
                if (it == true) {
                    view!!.findViewById<FrameLayout>(R.id.fl_root).performClick()
                    webGameViewModel.planeFinishFlag.value = null
                }
            })
            // Brings a hung-up game back on screen and wakes the page.
            webGameViewModel.resetWebFragmentLocationFlag.observe(this, Observer {
                if (it == true) {
                    translationView(false)
                    view!!.findViewById<BaseWebView>(R.id.bWebView).evaluateJavascript("javascript:__onWakeUp__()") { }
                    webGameViewModel.resetWebFragmentLocationFlag.value = null
                }
            })
        }
    }

    /**
     * For the plane game, clears the shared flags to null so later observers see no stale state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mCode == "PlaneGame") {
            playerViewModel.luckyPanShowState.value = null
            webGameViewModel.planeHangUpFlag.value = null
        }
        mCloseDisposable?.dispose()
    }

    /**
     * Pairs with onDestroyView: while the plane game is visible it is not hung up, and the lucky
     * pan is marked shown.
     */
    override fun onResume() {
        super.onResume()
        if (mCode == "PlaneGame") {
            webGameViewModel.planeHangUpFlag.value = false
            playerViewModel.luckyPanShowState.value = true
        }
    }

    /**
     * translation As true: move the view out to the right and mark the game as hung up
     * otherwise restore the view and clear both flags
     */
    private fun translationView(translation: Boolean) {
        // Shifting by the screen width moves the root just off the right edge while the fragment
        // and page keep running.
        if (translation) {
            view!!.findViewById<FrameLayout>(R.id.fl_root).translationX = ScreenUtils.getScreenWidth().toFloat()
            webGameViewModel.webGameTranslationFlag.value = true
            webGameViewModel.planeHangUpFlag.value = true
        } else {
            view!!.findViewById<FrameLayout>(R.id.fl_root).translationX = 0F
            webGameViewModel.planeHangUpFlag.value = false
            webGameViewModel.webGameTranslationFlag.value = false
        }

    }

    /**
     * All branches sit in one try/catch, so a bad or missing param (a failed cast or !!) is
     * printed and that action is skipped.
     */
    fun performAction(actionBean: ActionBean) {
        try {
            when (actionBean.action) {
                "jumpToRecharge" -> {
                    val it = actionBean.param!!
                    var isReFresh: String? = it["isRefresh"] as? String
                    val bundle = Bundle()
                    // Only the exact string "True" opens recharge. Anything else, including null,
                    // posts a balance notice with no reason and zero coins.
                    if (isReFresh.isNullOrEmpty() || isReFresh != "True") {
                        playerViewModel.notEnoughBalance.value = NotEnoughBalanceBean("", 0, 0, false, BusiConstant.PayEntry.PlaneGame)
                    } else {
                        // "True".toBoolean() is true, so RELOAD is always true on this branch.
                        val flag = isReFresh?.toBoolean() ?: true
                        // The recharge call uses request code 10001 and is abandoned when the
                        // fragment has no activity.
                        bundle.putBoolean(IntentParamKey.RELOAD.name, flag)
                        //去充值界面
                        VeldaLinLibrary.getInstance().recharge(activity ?: return, bundle, 10001)
                    }
                }
                "jumpToBag" -> {
                    // Asks the player view to open the gift panel, then closes the game.
                    playerViewModel.openGiftAndSelPack.value = true
                    dismiss()
                }
                "hangUp" -> {
                    // Hang-up applies only to the plane game and hides rather than closes it.
                    if (mCode == "PlaneGame") translationView(true)
                }
                "mustRefreshGift" -> {
                    playerViewModel.needRefreshAll.value = true
                }
                "closeTurntable" -> {
                    if (mCode == "PlaneGame")
                        webGameViewModel.finishWebFragmentFlag.value = true
                }
                "jumpToRoom" -> {
                    val it = actionBean.param ?: return
                    // A missing or non-Int roomId throws here, and nothing is launched.
                    val roomId = it["roomId"] as Int
                    val intent = Intent(activity, PlayerActivity::class.java)
                    intent.putExtra(IntentParamKey.PROGRAM_ID.name, roomId)
                    startActivity(intent)
                    dismiss()
                }
                "jumpToActivity" -> {
                    val it = actionBean.param ?: return
                    val url = it["url"] as String
                    val intent = Intent(activity, PushWebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(BusiConstant.PUSH_URL, url)
                    // The flag is passed to PushWebActivity under EXTRA_FLAG_DO_NOT_GO_HOME.
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                "jumpToQuickRecharge" -> {
                    val it = actionBean.param ?: return
                    // A missing or non-Int giftValue becomes 0, and a missing reason becomes
                    // empty.
                    val coin = (it["giftValue"] as? Int) ?: 0
                    val reason = (it["reason"] as? String) ?: ""
                    playerViewModel.notEnoughBalance.value = NotEnoughBalanceBean(reason, coin.toInt(), 0, false, BusiConstant.PayEntry.PlaneGame)
                }
                else -> {
                    //忽略其他 action
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * ratio and gameCode are stored only when non-null, so initViews then reads 0f and "".
         */
        fun newInstance(gameUrl: String, programId: String, ratio: Float? = null, gameCode: String? = null) = WebGameFragment().apply {
            arguments = Bundle().apply {
                putString("gameUrl", gameUrl)
                putString("programId", programId)
                if (ratio != null) {
                    putFloat("ratio", ratio)
                }
                if (gameCode != null)
                    putString(IntentParamKey.CODE.name, gameCode)
            }
        }
    }
}
