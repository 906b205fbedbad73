/*
 * Shows a two-level privacy settings list in which each row is a plain string key that decides
 * both how the row is drawn and what a tap does. The activity starts on the top-level keys, and
 * the system-permission row swaps the same adapter over to the permission keys. The flag
 * mIsShowSystemManagerPage tracks which level is showing, and back handling and onResume both read
 * it. Row taps open web pages, profile screens or system settings through ARouter or intents. The
 * recommendation switch is changed only through a UserService request whose result updates isOpen
 * and then redraws that one row.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.annoations.BusinessService
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.bean.events.NoticeRefreshSetting
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.net.CancelableObservableSubscriber
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.PhoneUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import kotlinx.android.synthetic.main.activity_privacy.*
import org.greenrobot.eventbus.EventBus

/***
 * 隐私权设置
 */
class PrivacyActivity : BaseActivity(), RequestCaller {

    /**
     * True while the adapter holds secondSourceList; back navigation returns to sourceList instead
     * of finishing, and onResume rebinds the permission rows only in this state.
     */
    private var mIsShowSystemManagerPage = false

    /**
     * User API proxy built by Requests; it is used for the recommendation toggle and for loading
     * the profile before editing.
     */
    @BusinessService
    val service = Requests.create(UserService::class.java)

    /**
     * Top-level keys in display order; each key must match a branch in convert and in the click
     * handlers, or it falls to the defaults there.
     */
    private val sourceList = arrayListOf(
        "system_permission_manager"
        , "function_information_collection"
        , "basic_information_browsing_and_editing"
        , "sdk_catalogue"
        , "personalized_recommendation"
        , "POLICY")

    /**
     * Permission rows shown after tapping "system_permission_manager"; their state text is read
     * from the live permission or notification status each time a row is bound.
     */
    private val secondSourceList by lazy {
        arrayListOf(
            "notification"
            , "camera"
            , "file"
            , "mike")
    }


    /**
     * Current personalized-recommendation state; initViews seeds it from the intent extra, only a
     * successful updateRecommend response changes it, and both binding paths copy it into the
     * switch.
     */
    var isOpen: Boolean = true

    /**
     * Adapter shared by both list levels; convert styles a row entirely from its key, so swapping
     * the data list is enough to change levels.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_privacy_list) {
        // A non-empty payload comes from notifyItemChanged(position, 1) after a toggle, so only
        // the switch is re-checked and the rest of the row is left as it is; an empty payload does
        // a full bind through convert.
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty())
                super.onBindViewHolder(holder, position)
            else {
                // Only the recommendation row reacts to a payload; a payload on any other row
                // leaves it unchanged.
                if (data[position] == "personalized_recommendation") {
                    val view = holder.getView<SwitchButton>(R.id.sb_sw_button)
                    view.setChecked(isOpen)
                }
            }
        }

        // Sets title, description, state text and detail-button visibility per key; unknown keys
        // get only the generic title, then all rows pass through the shared visibility block at
        // the end.
        override fun convert(helper: BaseViewHolder?, item: String?) {
            if (helper != null && item != null) {
                when (item) {
                    "POLICY" -> {
                        // In this adapter library a false value for setGone makes the view GONE,
                        // so the policy row has no detail button; setVisible(false) would only
                        // make it INVISIBLE.
                        helper.setText(R.id.tvPriName, R.string.privacy_policy)
                            .setText(R.id.tvPriDesc, R.string.check_privacy_detail)
                            .setVisible(R.id.tvPriDesc, true)
                            .setGone(R.id.btnPriDetail, false)
                    }
                    "notification" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_notification)
                        // Notifications are checked through NotificationUtils rather than a
                        // runtime permission, because notification access is not granted by
                        // checkSelfPermission.
                        if (NotificationUtils.areNotificationsEnabled(this@PrivacyActivity)) {
                            helper.setText(R.id.tvPriState, "已开启")
                        } else {
                            helper.setText(R.id.tvPriState, "去设置")
                        }
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_notice_detail)
                    }
                    "camera" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_camera)
                        // Status is read at bind time, so a permission changed in system settings
                        // shows up only after the row is rebound, which onResume does for this
                        // level.
                        if (ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            helper.setText(R.id.tvPriState, "去设置")
                        } else {
                            helper.setText(R.id.tvPriState, "已开启")
                        }
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_camera_detail)
                    }
                    "file" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_file)

                        // The file row is judged only by WRITE_EXTERNAL_STORAGE; read permission
                        // is not checked.
                        if (ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            helper.setText(R.id.tvPriState, "去设置")
                        } else {
                            helper.setText(R.id.tvPriState, "已开启")
                        }
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_file_detail)
                    }
                    "mike" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_mike)
                        if (ContextCompat.checkSelfPermission(application, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            helper.setText(R.id.tvPriState, "去设置")
                        } else {
                            helper.setText(R.id.tvPriState, "已开启")
                        }
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_mike_detail)
                    }
                    "address" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_address)
                        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            helper.setText(R.id.tvPriState, "去设置")
                        } else {
                            helper.setText(R.id.tvPriState, "已开启")
                        }
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_address_detail)
                    }
                    "system_permission_manager" -> {
                        // Navigation-only rows hide the detail button and rely on the whole-row
                        // click instead.
                        helper.setText(R.id.tvPriName, R.string.privacy_system_permission_manager)
                            .setGone(R.id.btnPriDetail, false)
                            .setVisible(R.id.tvPriDesc, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_system_permission_manager_detail)
                    }
                    "function_information_collection" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_function_information_collection)
                            .setGone(R.id.btnPriDetail, false)
                            .setVisible(R.id.tvPriDesc, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_function_information_collection_detail)
                    }
                    "basic_information_browsing_and_editing" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_basic_information_browsing_and_editing)
                            .setGone(R.id.btnPriDetail, false)
                            .setVisible(R.id.tvPriDesc, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_basic_information_browsing_and_editing_detail)
                    }
                    "sdk_catalogue" -> {
                        helper.setText(R.id.tvPriName, R.string.privacy_sdk_catalogue)
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_sdk_detail)
                    }
                    "personalized_recommendation" -> {
                        helper.setText(R.id.tvPriName, R.string.personalized_recommendation)
                        // The switch is only set to isOpen here; tapping it is caught by
                        // btn_switch, so the switch itself never changes state on its own.
                        val view = helper.getView<SwitchButton>(R.id.sb_sw_button)
                        view.setChecked(isOpen)
                        helper.setVisible(R.id.tvPriDesc, true)
                            .setVisible(R.id.btnPriDetail, true)
                            .setText(R.id.tvPriDesc, R.string.privacy_recommendation_detail)
                    }
                    else -> helper.setText(R.id.tvPriName, R.string.other)
                }
                // True only for permission-style keys and unknown keys; for example "camera" shows
                // its state text, while "POLICY" or "sdk_catalogue" leave it INVISIBLE.
                val visibleState = item != "sdk_catalogue" && item != "POLICY" && item != "function_information_collection"
                        && item != "basic_information_browsing_and_editing" && item != "system_permission_manager" && item != "personalized_recommendation"
                // The switch and its btn_switch overlay appear only on the recommendation row,
                // which in turn hides the arrow; addOnClickListener routes taps on btn_switch and
                // btnPriDetail to the child-click handler instead of the row click.
                helper.setGone(R.id.sb_sw_button, item == "personalized_recommendation")
                    .setGone(R.id.btn_switch, item == "personalized_recommendation")
                    .setGone(R.id.arrow, item != "personalized_recommendation")
                    .setVisible(R.id.tvPriState, visibleState)
                    .addOnClickListener(R.id.btn_switch)
                    .addOnClickListener(R.id.btnPriDetail)
            }
        }
    }

    /**
     * This and the three following overrides only delegate to BaseActivity, so request tracking
     * and cancellation behave exactly as in the base class.
     */
    override fun <T : Any?> makeSubscriber(whenSuccess: (T) -> Unit): CancelableObservableSubscriber<T> {
        return super.makeSubscriber(whenSuccess)
    }

    override fun cancelAllRequest() {
        super.cancelAllRequest()
    }

    override fun <T : Any?> makeSubscriber(whenSuccess: FunctionsAndActions.Consumer<T>): CancelableObservableSubscriber<T> {
        return super.makeSubscriber(whenSuccess)
    }

    override fun onRequestFinished(observableSubscriber: CancelableObservableSubscriber<*>) {
        super.onRequestFinished(observableSubscriber)
    }

    /**
     * Returns UUID as this caller's identifier for the request machinery.
     */
    override fun getRequestCallerId(): String {
        return UUID
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra means the switch starts off (false) until a toggle response arrives.
        isOpen = intent.getBooleanExtra(IntentParamKey.BOOLEAN.name, false)
        // The safe cast leaves the margin unchanged if the list is not inside a FrameLayout.
        val params = rvList?.layoutParams as? FrameLayout.LayoutParams
        params?.topMargin = DensityUtils.dp2px(5f)
        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(this)
        // The list is a fixed set of keys, so paging is turned off.
        adapter.setEnableLoadMore(false)
        adapter.setNewData(sourceList)
    }

    /**
     * System back goes through ivBack so both back paths share the same two-level logic.
     */
    override fun onBackPressed() {
        ivBack.performClick()
    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew {
            // From the permission level, back returns to the top-level list rather than leaving
            // the screen.
            if (mIsShowSystemManagerPage) {
                adapter.setNewData(sourceList)
                mIsShowSystemManagerPage = false
            } else {
                // Calls Activity.onBackPressed directly; calling the overridden onBackPressed here
                // would click ivBack again and loop.
                super.onBackPressed()
            }
        }
        // Whole-row taps; the recommendation row deliberately does nothing here because its toggle
        // is handled by btn_switch in the child-click handler.
        adapter.onAdapterClickNew { _, _, position ->
            adapter.getItem(position)?.let {
                when (it) {
                    "POLICY" -> {
                        // The do-not-go-home flag is passed to the web page so it does not send
                        // the user to the home screen when it closes.
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            .with(Bundle().apply {
                                this.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/protocolUserPrivacy.html"))
                                this.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            })
                            .navigation()
                    }
                    "notification" -> {
                        val settingIntent = NotificationUtils.gotoNotificationSetting(this)
                        // Launches only when the intent has an action and ForceUtils finds a
                        // matching activity; a failure at launch is reported, not thrown.
                        if (!TextUtils.isEmpty(settingIntent.action) && ForceUtils.activityMatch(settingIntent)) {
                            try {
                                this@PrivacyActivity.startActivity(settingIntent)
                            } catch (ex: Exception) {
                                reportCrash("权限设置入口跳转通知页失败", ex)
                            }
                        }
                    }
                    "system_permission_manager" -> {
                        // Set the flag before swapping data so back and onResume see the
                        // permission level at once.
                        mIsShowSystemManagerPage = true
                        adapter.setNewData(secondSourceList)
                    }
                    "function_information_collection" -> {
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            .withString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/personal-Information-collection.html"))
                            .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            .navigation()
                    }
                    "basic_information_browsing_and_editing" -> {
                        // Anchors open their own info screen directly, while other users go
                        // through goEditActivity, which loads the profile first.
                        if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
                            ARouter.getInstance().build("/lmapp/activity/AnchorInfoActivity").navigation()
                        } else {
                            goEditActivity()
                        }
                    }
                    "sdk_catalogue" -> {
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                            .with(Bundle().apply {
                                this.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/protocolUserPrivacySDK.html"))
                                this.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            })
                            .navigation()
                    }
                    "personalized_recommendation" -> {
                    }
                    else -> {
                        // Covers the camera, file, "mike" and other unmatched keys by opening this
                        // app's permission settings, but only if PhoneUtils returns an intent that
                        // ForceUtils can match.
                        val intent = PhoneUtils.getPermissionSetting(this.packageName)
                        if (intent != null && ForceUtils.activityMatch(intent)) {
                            try {
                                this@PrivacyActivity.startActivity(intent)
                            } catch (ex: Exception) {
                                reportCrash("跳转权限或者默认设置页失败", ex)
                            }
                        }
                    }
                }
            }
        }
        // Handles taps on btn_switch and btnPriDetail, the only child views registered in convert.
        adapter.onAdapterChildClickNew { _, childView, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                // Both checks require the view id, so a switch tap on any other row is ignored.
                if (childView != null && childView.id == R.id.btn_switch && item == "personalized_recommendation") {
                    // The switch is not flipped locally; it changes only when the request
                    // succeeds, the returned Boolean becomes isOpen, and payload 1 takes the
                    // partial rebind path in onBindViewHolder.
                    handleResponse(service.updateRecommend(), makeSubscriber {
                        isOpen = it
                        adapter.notifyItemChanged(position, 1)
                        // Posts NoticeRefreshSetting on the default EventBus for any subscribers
                        // once the new state is known.
                        EventBus.getDefault().post(NoticeRefreshSetting())
                    })
                }
                if (childView != null && childView.id == R.id.btnPriDetail) {
                    // Maps a key to its detail page; keys without a page, such as "POLICY", return
                    // early before any navigation.
                    val url = when (item) {
                        "camera" -> {
                            LMUtils.getDomainName("/rules/ysxq/xjqx.html")
                        }
                        "file" -> {
                            LMUtils.getDomainName("/rules/ysxq/fwqx.html")
                        }
                        "mike" -> {
                            LMUtils.getDomainName("/rules/ysxq/mkfqx.html")
                        }
                        "notification" -> {
                            LMUtils.getDomainName("/rules/ysxq/tzqx.html")
                        }
                        "sdk_catalogue" -> {
                            LMUtils.getDomainName("/rules/ysxq/sdkml.html")
                        }
                        "address" -> {
                            LMUtils.getDomainName("/rules/ysxq/dlwzqx.html")
                        }
                        "personalized_recommendation" -> {
                            LMUtils.getDomainName("/rules/ysxq/gxhtj.html")
                        }
                        else ->
                            return@onAdapterChildClickNew
                    }

                    // Every detail page opens in the same web activity with the do-not-go-home
                    // flag set.
                    ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                        .with(Bundle().apply {
                            this.putString(BusiConstant.PUSH_URL, url)
                            this.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        })
                        .navigation()
                }
            }
        }
    }

    private fun goEditActivity() {
        // Returns quietly when checkLoginNoJump fails, so no request or loading view starts for a
        // logged-out user.
        if (!GlobalUtils.checkLoginNoJump())
            return
        loading_view.show()
        // The profile is fetched first because PersonalInfoActivity receives it as a serialized
        // extra instead of loading it itself.
        val observable = service.queryUserDetailInfo(SessionForm())
        val subscriber = makeSubscriber<NewUserDetailInfo> {
            ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity")
                .withSerializable(BusiConstant.USER_INFO_KEY, it)
                .navigation()
        }
            .ifError {
                // Only errors that are not ResponseError show the network toast; a ResponseError
                // shows nothing here.
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
            }
            .withFinalCall(FunctionsAndActions.Action { loading_view.hide() })
        handleResponse(observable, subscriber)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding the permission level on return refreshes each row's state text after the user
        // changes permissions in system settings.
        if (mIsShowSystemManagerPage) {
            adapter.setNewData(secondSourceList)
        }
    }

    /**
     * Inflated by BaseActivity; the synthetic views rvList, ivBack and loading_view come from this
     * layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }
}
