/*
 * Shows a bottom dialog with a full-width web page of header info for the current program, plus
 * close, refresh, rule and week-star controls. The page address carries the program id read from
 * the PlayerViewModel shared with the host activity. The same view model's weekStarInfo list
 * decides whether the week-star button is visible. Web page actions can open another room in
 * PlayerActivity or a user's home page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.adblock.UrlUtils
import com.veldalin.lingmeng.common.widgets.ActionBean
import com.veldalin.lingmeng.common.widgets.WebViewListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.fragment_header_info.*

/**
 * 标题信息页

 */
class HeaderInfoFragment : BaseDialogFragment() {

    // Scoped to the host activity, so it is the same instance the player uses; it stays null if
    // the fragment has no activity.
    private var mPlayerViewModel: PlayerViewModel? = null
    // Created on the first tap of the explain button and reused after that.
    private var mRuleFragment: HeaderInfoRuleFragment? = null

    private fun initViewModel() {
        activity?.also {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            // Observing with this fragment as owner ties updates to the fragment's lifecycle.
            mPlayerViewModel?.weekStarInfo?.observe(this, Observer { list ->
                if (list != null) {
                    var hasWeekStar = true
                    for (item in list) {
                        // For titles ["Gift", "ThisWeekRank"], the loop breaks at the second item
                        // and the button is shown; for ["Gift"] or an empty list it stays hidden.
                        if (item.title == "WeekStar" || item.title == "ThisWeekRank" || item.title == "LastWeekRank") {
                            hasWeekStar = false
                            break
                        }
                    }
                    if (hasWeekStar) {
                        tv_week_star.hide()
                    } else {
                        tv_week_star.show()
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // Fills the width and is fixed at 515dp high, anchored to the bottom.
        setDialogParams(0, Gravity.CENTER_VERTICAL or Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(515f))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_header_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadHeaderInfo()
    }

    override fun initViews() {
        initViewModel()
        webview.setWebViewListener(mWebViewListener)
        iv_close.onClickNew {
            dismiss()
        }
        iv_refresh.onClickNew {
            loadHeaderInfo()
        }
        tv_explain.onClickNew {
            if (mRuleFragment == null) {
                mRuleFragment = HeaderInfoRuleFragment()
            }
            mRuleFragment?.show(childFragmentManager, "HeaderInfoRuleFragment")
        }
        // Background colour with a radius of 10, applied on the left side only.
        tv_explain.setViewBgDrawable("#CC3A72D8", 10, ViewOperators.LEFT)

        tv_week_star.onClickNew {
            // The player side reacts to this value; the dialog closes right after.
            mPlayerViewModel?.clickWeekStarBtn?.value = "WeekStar"
            dismiss()
        }

        // Sets the button's visibility from the list already held, rather than waiting for the
        // observer.
        checkWeekStarInlet()
    }

    // Called when the view is restored, to apply the current week-star list again.
    override fun reCoverView() {
        checkWeekStarInlet()
    }

    private fun loadHeaderInfo() {
        // When the view model is missing, pid falls back to 0.
        val address = UrlUtils.appendQuery(
            LMUtils.getDomainName(GlobalUtils.getString(R.string.address_header_info)),
            "cnt=A&isshowbtn=False&pid=${mPlayerViewModel?.programId ?: 0}"
        )
        webview?.loadUrl(address)
    }

    private val mWebViewListener = object : WebViewListener {
        override fun titleChange(title: String) {
        }

        override fun onUrlAction(url: String) {

        }

        override fun onLoadComplete() {

        }

        override fun jumpToRecharge() {
            //不需要充值
        }

        override fun perFormAppAction(actionBean: ActionBean) {
            if (actionBean.action == "jumpToRoom") {
                // If roomId is missing or not an Int, the method returns and the dialog stays
                // open.
                val roomId = actionBean.param?.get("roomId") as? Int ?: return
                if (context != null) {
                    val activity = context as Activity
                    val go = Intent(activity, PlayerActivity::class.java)
                    go.putExtra(IntentParamKey.PROGRAM_ID.name, roomId)
                    activity.startActivity(go)
                }
                // Dismisses even when there is no context to start the room.
                dismiss()
            } else if (actionBean.action == "openUserHomePage") {
                // Users who are not logged in get no response.
                if (!GlobalUtils.checkLogin()) {
                    return
                }
                val roomId = actionBean.param?.get("roomId") as? Int ?: return
                val userId = actionBean.param?.get("userId") as? Int ?: return
                (context as? Activity)?.also { activity ->
                    UserHomePageActivity.newInstance(activity, userId, roomId.toString())
                }
            }
        }

        override fun getRoomId(): String {
            // Calling toString on a null programId gives the text "null".
            val result = mPlayerViewModel?.programId.toString()
            logger.info("result = $result")
            return result
        }

    }

    // Applies the same title rule as the observer in initViewModel, once, to the current value.
    private fun checkWeekStarInlet() {
        var isChecked = true
        val list = mPlayerViewModel?.weekStarInfo?.value
        list?.forEach {
            when (it.title) {
                "WeekStar", "ThisWeekRank", "LastWeekRank" -> {
                    isChecked = false
                    // This only skips to the next item; the loop carries on, but the result is the
                    // same because the flag is never set back to true.
                    return@forEach
                }
            }
        }
        if (isChecked) {
            tv_week_star.hide()
        } else {
            tv_week_star.show()
        }
    }
}
