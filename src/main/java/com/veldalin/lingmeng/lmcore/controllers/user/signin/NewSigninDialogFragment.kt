/*
 * Shows the sign-in panel, either as a bottom-anchored dialog (type 0) or as full-screen content
 * hosted by an activity (type 1). The type is passed through the arguments and read in onCreate.
 * It then controls how the layout, the background and the visible buttons are set up in initViews.
 * initViews registers LiveData observers on NewSigninViewModel before it wires the clicks and
 * requests the sign-in info, so every result reaches the views. Turning the reminder switch on
 * first checks system notification permission, may send the user to settings, and finishes the
 * change in onActivityResult.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardList
import com.veldalin.lingmeng.common.bean.beans.NewSignInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.NewSigninViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.textColor

class NewSigninDialogFragment : BaseDialogFragment() {

    companion object {

        //type 0为弹框弹出，1为：跳转的activity形式
        fun newInstance(type: Int = 1): NewSigninDialogFragment {
            val fragment = NewSigninDialogFragment()
            val bundle = Bundle()
            // The type is stored in the arguments rather than in a field, so it survives fragment
            // recreation; onCreate reads it back.
            bundle.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Start and end colors of the background gradient built in getBgDrawable.
     */
    private val mBgColors = intArrayOf(GlobalUtils.formatColor("#FF2869"), GlobalUtils.formatColor("#9C00D8"))

    private var mViewModel: NewSigninViewModel? = null

    /**
     * Cached info dialog that the sign icon click reuses; each signPopResult emission replaces it
     * with a fresh instance.
     */
    private var mSigninInfoDialog: NewSigninInfoDialogFragment? = null

    /**
     * Stays null unless the host is PlayerActivity, so the tips update in the award observer is
     * skipped elsewhere.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    //签到福袋奖品明细数据
    private var mSignAward: NewSignAwardList? = null
    //当前的提醒状态true--开启，false--关闭
    private var mCurrentNoticeStatus = true
    // 0为弹框弹出，1为：跳转的activity形式
    private var mType = 1

    override fun getLayoutId(): Int = R.layout.dialog_new_signin


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback of 1 applies only when arguments is null; Bundle.getInt returns 0 for a
        // missing key, which selects the dialog form.
        mType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 1
        setStyle(STYLE_NORMAL, R.style.dialog_fullScreen)
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int): View {
        // Type 0 uses the base class root view; type 1 inflates the layout itself without
        // attaching it to the container.
        return if (mType == 0) {
            super.getRootView(inflater, container, layoutId)
        } else inflater!!.inflate(layoutId, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs only when a Dialog exists. It lightens the dim to 0.1 and pins the window to the
        // bottom at full width (-1 is the value of MATCH_PARENT) and 370dp height.
        dialog?.let {
            var window = it.window
            window?.let {
                var params = it.attributes
                params?.let {
                    it.dimAmount = 0.1f
                }
                // The edited attributes are assigned back so the window applies the new dim
                // amount.
                window!!.attributes = params
                setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(370f))
            }
        }
    }


    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvCount).setMyTypeface()
        // A safe cast; if the parent is not a ConstraintLayout the params are null and every
        // margin step below is skipped.
        val ivLayoutParams = requireView().findViewById<ImageView>(R.id.ivTitle).layoutParams as? ConstraintLayout.LayoutParams
        if (mType == 0) {
            ivLayoutParams?.setMargins(0, DensityUtils.dp2px(10f), 0, 0)
            requireView().findViewById<ImageView>(R.id.ivExplain).show()
            requireView().findViewById<ImageView>(R.id.ivBack).show()
            requireView().findViewById<TextView>(R.id.tvDesc).hide()
            requireView().findViewById<TextView>(R.id.ivExplainDesc).hide()
        } else {
            // In the activity form the content is pushed below the status bar by its height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                requireView().findViewById<ConstraintLayout>(R.id.rootView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0)
            }
            ivLayoutParams?.setMargins(0, DensityUtils.dp2px(20f), 0, 0)
            requireView().findViewById<ImageView>(R.id.ivExplain).hide()
            requireView().findViewById<ImageView>(R.id.ivBack).hide()
            requireView().findViewById<TextView>(R.id.tvDesc).show()
            requireView().findViewById<TextView>(R.id.ivExplainDesc).show()
            requireView().findViewById<TextView>(R.id.ivExplainDesc).textColor = GlobalUtils.formatColor("#dedede")
        }
        // The params are reassigned so the changed top margin (10dp or 20dp) takes effect.
        ivLayoutParams?.let {
            requireView().findViewById<ImageView>(R.id.ivTitle).layoutParams = it
        }
        //设置view样式
        //背景
        requireView().findViewById<ConstraintLayout>(R.id.rootView).background = getBgDrawable()
        //按钮
        requireView().findViewById<TextView>(R.id.tvJoin).setViewBgDrawable("#D2D2D2", 20, ViewOperators.NONE)
        requireView().findViewById<TextView>(R.id.tvRecord).setViewBgDrawable("#33FFFFFF", 13, ViewOperators.LEFT)

        // Order matters: the click handlers call mViewModel, and the query runs last so the
        // observers already exist when its result arrives.
        prepareViewModel()
        prepareEvents()
        mViewModel?.querySignInfo()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(NewSigninViewModel::class.java).apply {
            // poolBeans fills the counter, and the switch is checked only when notifyStatus is
            // exactly "Enable"; any other value, null included, leaves it off.
            signResult.observe(this@NewSigninDialogFragment, Observer<NewSignInfo> {
                it?.let { signInfo ->
                    requireView().findViewById<TextView>(R.id.tvCount).text = signInfo.poolBeans.toString()
                    requireView().findViewById<SwitchButton>(R.id.sbSMSwButton).isChecked = signInfo.notifyStatus == "Enable"
                }
            })
            // Applies the same "Enable" rule to the status string this LiveData emits, so the
            // switch reflects the returned state rather than the click.
            noticeSueescc.observe(this@NewSigninDialogFragment, Observer {
                it?.let {
                    requireView().findViewById<SwitchButton>(R.id.sbSMSwButton).isChecked = it == "Enable"
                }
            })
            // 奖励
            signPopResult.observe(this@NewSigninDialogFragment, Observer<NewSignAwardList> {
                // Each emission builds a new info dialog. If fragmentManager is null, return@let
                // exits the mSignAward let, so both the show and the tips reset are skipped.
                it?.let {
                    mSignAward = it
                    mSignAward?.let {
                        mSigninInfoDialog = NewSigninInfoDialogFragment.newInstance(it)
                        mSigninInfoDialog?.apply {
                            this.show(this@NewSigninDialogFragment.fragmentManager ?: return@let, "NewSigninInfoDialogFragment")
                        }
                        mPlayerViewModel?.moreActionTips?.value = false
                    }
                }
            })
        }
        // The PlayerViewModel is taken from the activity scope, so this fragment shares it with
        // PlayerActivity.
        if (activity is PlayerActivity) {
            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.ivSignin).onClickNew {
            // When award data is already loaded, the cached dialog is shown, or created if absent.
            // Otherwise querySignPopInfo(false) runs, and the signPopResult observer shows the
            // dialog once data arrives.
            mSignAward?.let {
                if (mSigninInfoDialog == null) {
                    mSigninInfoDialog = NewSigninInfoDialogFragment.newInstance(it)
                }
                mSigninInfoDialog?.let {
                    it.show(fragmentManager ?: return@onClickNew, "NewSigninInfoDialogFragment")
                }
            } ?: run {
                mViewModel?.querySignPopInfo(false)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivBack).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivExplain).onClickNew {
            // The explain button is visible only in type 0; this check also blocks the dialog in
            // type 1.
            if (mType == 0) {
                NewSigninExplainDialogFragment().show(fragmentManager ?: return@onClickNew, "NewSigninExplainDialogFragment")
            }
        }
        requireView().findViewById<TextView>(R.id.tvRecord).onClickNew {
            NewSigninAwardDialogFragment().show(fragmentManager ?: return@onClickNew, "NewSigninAwardDialogFragment")
        }
        requireView().findViewById<View>(R.id.vButton).onClickNew {
            // The requested state is the inverse of the switch. The switch itself is not toggled
            // here; it changes only when a view model result reaches the observers.
            val newValue = !requireView().findViewById<SwitchButton>(R.id.sbSMSwButton).isChecked
            // Only turning reminders on needs system permission; turning them off goes straight to
            // changeNoticeState.
            if (newValue) {
                activity?.let { pActivity ->
                    if (!NotificationUtils.areNotificationsEnabled(pActivity)) {
                        // The alert is built once and kept in mAlertDialog, so repeated clicks
                        // reuse it.
                        mAlertDialog = mAlertDialog ?: NewAlertDialog(pActivity).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("温馨提示", 16f, isBold = false)
                                .setPromptSecondText("请先在系统设置中允许“羚萌”开启通知哦", color = R.color.black_333)
                                .setPromptBtnCancel("取消")
                                .setPromptBtnRight("去设置", color = R.color.textColor_alert_button_others)
                        mAlertDialog?.showAlert(
                                NewAlertDialog.NewAlertDialogCallback(
                                        onRight = {
                                            val intent = NotificationUtils.gotoNotificationSetting(pActivity)
                                            if (!intent.action.isNullOrEmpty() && ForceUtils.activityMatch(intent)) {
                                                try {
                                                    // It is started from the fragment, so
                                                    // onActivityResult here receives
                                                    // NOTIFICATION_REQUEST_CODE. A launch failure is
                                                    // reported through reportCrash instead of crashing.
                                                    startActivityForResult(intent, BusiConstant.NOTIFICATION_REQUEST_CODE)
                                                } catch (e: Exception) {
                                                    reportCrash("跳转通知页失败", e)
                                                }
                                            }
                                        }
                                )
                        )
                        // Leaves the handler without calling changeNoticeState; the request is
                        // retried in onActivityResult after the user returns from settings.
                        return@onClickNew
                    }
                }
            }
            changeNoticeState(newValue)
        }
    }

    /**
     * 设置通知状态
     */
    internal fun changeNoticeState(status: Boolean) {
        // Records the requested value before asking the view model to change the notify mode on
        // the server side of the view model.
        mCurrentNoticeStatus = status
        mViewModel?.changeNotifyMode(status)
    }

    private fun getBgDrawable(): GradientDrawable {
        var drawable = GradientDrawable()
        drawable.colors = mBgColors
        drawable.shape = GradientDrawable.RECTANGLE
        // Only the dialog form rounds the top two corners by 10 and sets a top-to-bottom gradient;
        // the activity form keeps square corners.
        if (mType == 0) {
            drawable.cornerRadii = DensityUtils.getCornerRadii(10, 10, 0, 0)
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        return drawable
    }

    /**
     * Created lazily on the first "on" click while system notifications are disabled.
     */
    internal var mAlertDialog: NewAlertDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BusiConstant.NOTIFICATION_REQUEST_CODE) {
            // On return from settings, permission is checked again; a null context counts as
            // enabled. If notifications are still off, nothing changes and the switch stays
            // unchecked.
            val newValue = context?.let { NotificationUtils.areNotificationsEnabled(it) } ?: true
            if (newValue) {
                changeNoticeState(true)
            }
        }
    }
}
