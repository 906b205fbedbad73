/*
 * Drives one password-entry screen that sets, confirms, checks, cancels or revises a
 * four-character protection password, or blocks further use until that password is entered.
 * initViews reads the intent extras once and chooses the texts. The button handler in initEvents
 * then branches on the same TYPE and SOURCE values to compare the typed text. It either stores a
 * result or opens another instance of this screen with new extras, so a multi-step flow chains
 * screens that pass the first entry forward as PASSWORD_PROTECT. When SOURCE is not "adolescent",
 * the password lives in shared preferences under the user id; otherwise it is read and written
 * through SessionUtils.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.events.NoticeAdolescentEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.activity_password.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 描述： 通用密码页面
 */
@Route(path = "/lmcore/activity/PasswordActivity")
class PasswordActivity : BaseActivity() {
    /**
     * These values are read back as mType; the non-adolescent path also handles the literal
     * "CHECK_PSD", which has no constant here.
     */
    companion object {
        const val CONFIRM_PSD = "CONFIRM_PSD"
        const val CANCEL_PSD = "CANCEL_PSD"
        const val SET_PSD = "SET_PSD"
        const val OPEN_ADDICTION = "OPEN_ADDICTION"
        const val REVISE_PSD = "REVISE_PSD"
        /**
         * Puts TYPE and, only when psd is non-null, PASSWORD_PROTECT on the intent, and starts
         * nothing if ForceUtils.activityMatch rejects it. It sets no SOURCE extra, so a screen
         * opened this way takes the non-adolescent path.
         */
        fun newInstance(activity: Activity, type: String, psd: String? = null) {
            val intent = Intent(activity, PasswordActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("TYPE", type)
                psd?.apply {
                    intent.putExtra("PASSWORD_PROTECT", this)
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * True only between onResume and onPause, so NoticeAdolescent reacts only in the instance
     * currently in front.
     */
    var isShow = false
    /**
     * Set only for CANCEL_PSD on the adolescent path, from the FORM extra; when true, a successful
     * cancel goes to MainActivity instead of AdolescentModelActivity.
     */
    private var mIsAdolescentMain = false
    private var mIsExplain = false
    /**
     * Forwarded from screen to screen through the REVISE_PSD extra, so the set and confirm steps
     * of a revision show revision texts and end with a different toast.
     */
    private var mIsRevise = false
    private var mType = ""
    /**
     * Expected value for the compare steps: the first entry on a confirm step, or the current
     * password on a revise step. It is empty when the extra is absent.
     */
    private var mPsd = ""//密码
    private var mPagerSource = ""//"adolescent"为青少年走来

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mType = intent?.getStringExtra("TYPE") ?: ""
        mPsd = intent?.getStringExtra("PASSWORD_PROTECT") ?: ""
        mPagerSource = intent?.getStringExtra(IntentParamKey.SOURCE.name) ?: ""
        mIsRevise = intent?.getBooleanExtra(IntentParamKey.REVISE_PSD.name, false) ?: false
        mIsExplain = intent?.getBooleanExtra("isExplain", false) ?: false

        // Each branch of this when returns, so the next-step and set-password texts below apply
        // only to other types, for example SET_PSD or a missing TYPE.
        if (mPagerSource != "adolescent") {
            when (mType) {
                "CHECK_PSD" -> {
                    tv_title.text = GlobalUtils.getString(R.string.check_protect_password)
                    val format = String.format(GlobalUtils.getString(R.string.reject_younger), GlobalUtils.getString(R.string.app_name))
                    tv_set_psd_attention.text = format

                    val drawableLogo = GlobalUtils.getDrawable(R.mipmap.icon_logo)
                    // setCompoundDrawables draws nothing without explicit bounds, so the
                    // drawable's own minimum size is used.
                    drawableLogo.setBounds(0, 0, drawableLogo.minimumWidth, drawableLogo.minimumHeight)
                    tv_set_psd_attention.setCompoundDrawables(drawableLogo, null, null, null)

                    ctv.text = GlobalUtils.getString(R.string.sure)
                    // With the close icon hidden and back blocked in onBackPressed, this screen
                    // can only be left by entering the right password.
                    iv_close.inVisiable()
                    et.requestFocus()
                    return
                }
            //处理设置密码来的
                CONFIRM_PSD -> {
                    ctv.text = GlobalUtils.getString(R.string.sure)
                    tv_title.text = GlobalUtils.getString(R.string.confirm_protect_password)
                    tv_set_psd_attention.text = GlobalUtils.getString(R.string.please_input_psd_again)
                    et.requestFocus()
                    return
                }
            //处理取消密码来的
                CANCEL_PSD -> {
                    tv_title.text = GlobalUtils.getString(R.string.cancel_protect_password)
                    tv_set_psd_attention.text = GlobalUtils.getString(R.string.please_input_psd_confirm)
                    ctv.text = GlobalUtils.getString(R.string.sure)
                    et.requestFocus()
                    return
                }
            }
            ctv.text = GlobalUtils.getString(R.string.next_step)
            tv_title.text = GlobalUtils.getString(R.string.set_protect_password)
        }else{
            // Applies to every revision type; the non-revise CONFIRM_PSD and SET_PSD branches
            // below then set the button to next-step instead.
            if(mIsRevise){
                ctv.text = "确定"
            }
            when (mType) {
            //处理设置密码来的
                CONFIRM_PSD -> {
                    if(mIsRevise){
                        tv_title.text = "确认新密码"
                        tv_set_psd_attention.text = "请再次输入新密码"
                    }else{
                        tv_title.text = "设置密码"
                        tv_set_psd_attention.text = "请再次确认你的监护密码"
                        ctv.text = "下一步"
                    }
                }
            //处理取消密码来的
                CANCEL_PSD -> {
                    tv_title.text = "关闭青少年模式"
                    tv_set_psd_attention.text = "请输入密码"
                    ctv.text = "确定"
                    tvForgotPsd.show()
                    mIsAdolescentMain = intent?.getStringExtra(IntentParamKey.FORM.name) == "adolescent_main"
                    tvRevise.show()
                }
                SET_PSD -> {
                    if(mIsRevise){
                        tv_title.text = "设置新密码"
                        tv_set_psd_attention.text = "请输入4位密码"
                    }else{
                        tv_title.text = "设置密码"
                        tv_set_psd_attention.text = "启动青少年模式，需先设置监护密码，用于青少年模式的开启与关闭"
                        ctv.text = "下一步"
                    }
                }
                REVISE_PSD -> {
                    tv_title.text = "修改密码"
                    tv_set_psd_attention.text = "输入原密码"
                }
                OPEN_ADDICTION -> {
                    tv_title.text = "防沉迷提示"
                    tv_set_psd_attention.text = "今日您已累计使用40分钟。根据青少年模式规则，今日无法继续使用，或由监护人输入密码后继续使用。"
                    ctv.text = "确定"
                    tvForgotPsd.show()
                    // Together with onBackPressed, this leaves the correct password as the only
                    // way out of the prompt.
                    iv_close.hide()
                }
            }
        }
        et.requestFocus()
    }

    override fun initEvents(rootView: View) {
        // This link is shown only for CANCEL_PSD and OPEN_ADDICTION on the adolescent path, and it
        // opens the login screen with AdolescentModel set.
        tvForgotPsd.onClickNew {
            val mn = ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
            val b = Bundle()
            b.putBoolean("AdolescentModel", true)
            mn.with(b).navigation()
        }
        // Starts a three-step revision. REVISE_PSD checks the current password, passed here as
        // PASSWORD_PROTECT, then SET_PSD and CONFIRM_PSD follow with the revise flag true.
        tvRevise.onClickNew {
            //修改密码
            val mn = ARouter.getInstance().build("/lmcore/activity/PasswordActivity")
            val b = Bundle()
            b.putString(IntentParamKey.SOURCE.name, mPagerSource)
            b.putString("TYPE", REVISE_PSD)
            b.putBoolean(IntentParamKey.REVISE_PSD.name, true)
            b.putString("PASSWORD_PROTECT", SessionUtils.getAdolescentPassword())
            mn.with(b).navigation()
        }
        iv_close.onClickNew {
            finish()
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only at exactly four characters, so three or five digits
                // leave it disabled and every compare below works on a four-character entry.
                ctv.isEnabled = s != null && s.length == 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        ctv.onClickNew {
            val psd = et.text.toString()
            if (mPagerSource != "adolescent") {
                when (mType) {
                    "CHECK_PSD" -> {
                        // Compares with the value the CONFIRM_PSD branch stored under the current
                        // user id.
                        if (psd == SharedPreferencesUtils.getString(
                                        SessionUtils.getUserId().toString(),
                                        ""
                                )
                        ) {
                            // Records the passed check in the same preferences store before
                            // closing.
                            SharedPreferencesUtils.commitBoolean("JUVENILES_PROTECT_CHECK", true)
                            ToastUtils.show(R.string.check_success)
                            finish()
                        } else {
                            ToastUtils.show(R.string.please_input_right_password)
                        }
                        return@onClickNew
                    }
                //处理设置密码来的
                    CONFIRM_PSD -> {
                        if (mPsd == psd) {
                            ARouter.getInstance().build("/lmapp/activity/JuvenilesProtectActivity").navigation()
                            // Stores the confirmed password under the user id, the key that the
                            // CHECK_PSD and CANCEL_PSD branches read back.
                            SharedPreferencesUtils.commitString(SessionUtils.getUserId().toString(), mPsd)
                            SharedPreferencesUtils.commitBoolean("JUVENILES_PROTECT_CHECK", true)
                            ToastUtils.show(R.string.set_success)
                        } else {
                            ToastUtils.show(R.string.psd_not_the_same)
                        }
                        return@onClickNew
                    }
                //处理取消密码来的
                    CANCEL_PSD -> {
                        if (psd == SharedPreferencesUtils.getString(
                                        SessionUtils.getUserId().toString(),
                                        ""
                                )
                        ) {
                            ARouter.getInstance().build("/lmapp/activity/JuvenilesProtectActivity").navigation()
                            // Cancelling overwrites the stored value with an empty string; the key
                            // itself stays.
                            SharedPreferencesUtils.commitString(SessionUtils.getUserId().toString(), "")
                            ToastUtils.show(R.string.cancel_success)
                        } else {
                            ToastUtils.show(R.string.please_input_right_password)
                        }
                        return@onClickNew
                    }

                }
                // Reached for SET_PSD and any other type. It opens a confirm screen with the first
                // entry as its expected password, and this screen stays open underneath.
                newInstance(this@PasswordActivity, CONFIRM_PSD, et.text.toString())
            } else {
                when (mType) {
                //处理设置密码来的
                    CONFIRM_PSD -> {
                        if (mPsd == psd) {
                            // Saves the confirmed password through SessionUtils, where
                            // OPEN_ADDICTION and the revise link read it back.
                            SessionUtils.setAdolescentPassword(psd)
                            // A revision only replaces the password. A first set also clears the
                            // addiction value and calls the countdown with false, while a cancel
                            // below calls it with true.
                            if (mIsRevise) {
                                ToastUtils.show("密码修改成功")
                            } else {
                                ToastUtils.show("青少年模式已开启")
                                SessionUtils.setAdolescentAddiction("")
                                GlobalUtils.startGlobalCountDownToForty(false)
                            }
                            ARouter.getInstance().build("/lmcore/activity/AdolescentMainActivity").navigation()
                        } else {
                            ToastUtils.show(R.string.psd_not_the_same)
                        }
                    }
                //处理取消密码来的
                    CANCEL_PSD -> {
                        // Compares with the PASSWORD_PROTECT extra, not with SessionUtils, so
                        // whatever opens a cancel screen must pass the current password.
                        if (mPsd == psd) {
                            SessionUtils.setAdolescentPassword("")
                            if (mIsExplain || mIsAdolescentMain) ARouter.getInstance().build("/lmapp/activity/MainActivity").navigation()
                            else ARouter.getInstance().build("/lmcore/activity/AdolescentModelActivity").navigation()
                            SessionUtils.setAdolescentAddiction("")
                            GlobalUtils.startGlobalCountDownToForty(true)
                            ToastUtils.show("青少年模式已关闭")
                        } else {
                            ToastUtils.show("密码错误")
                        }
                    }
                    SET_PSD -> {
                        // Second step of setting a password: the typed text becomes the expected
                        // value of a new CONFIRM_PSD screen, and the revise flag is forwarded with
                        // it.
                        val mn = ARouter.getInstance().build("/lmcore/activity/PasswordActivity")
                        val b = Bundle()
                        b.putString(IntentParamKey.SOURCE.name, mPagerSource)
                        b.putString("TYPE", CONFIRM_PSD)
                        b.putString("PASSWORD_PROTECT", psd)
                        b.putBoolean(IntentParamKey.REVISE_PSD.name, mIsRevise)
                        mn.with(b).navigation()
                    }
                    REVISE_PSD -> {
                        //修改密码用
                        if (mPsd == psd) {
                            val mn = ARouter.getInstance().build("/lmcore/activity/PasswordActivity")
                            val b = Bundle()
                            b.putString(IntentParamKey.SOURCE.name, mPagerSource)
                            b.putString("TYPE", SET_PSD)
                            b.putBoolean(IntentParamKey.REVISE_PSD.name, mIsRevise)
                            mn.with(b).navigation()
                        } else {
                            ToastUtils.show("密码错误")
                        }
                    }
                    OPEN_ADDICTION ->{
                        // Compares with the current SessionUtils password, so this type needs no
                        // PASSWORD_PROTECT extra; on a match the prompt just closes.
                        if(SessionUtils.getAdolescentPassword() == psd){
                            finish()
                        }else{
                            ToastUtils.show("密码错误")
                        }
                    }
                }
                // Runs after every adolescent branch, whether the compare matched or not, because
                // none of them returns early.
                if (ScreenUtils.isSoftInputShow(this@PasswordActivity)) {
                    ScreenUtils.hideSoftInput(this@PasswordActivity)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password
    }

    override fun needCheckYounger(): Boolean {
        return false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // These two types hide or blank the close icon, so back is ignored and only the right
        // password leaves the screen.
        if (mType == "CHECK_PSD" || mType == OPEN_ADDICTION) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    /**
     * Opens an OPEN_ADDICTION prompt over this screen when the event's isExplainTime is true. It
     * does so only while this instance is in front and a password is set, so the prompt always has
     * a password to check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun NoticeAdolescent(bean: NoticeAdolescentEvent) {
        if(!isShow){
            return
        }
        if (SessionUtils.getAdolescentPassword().isEmpty()) {
            return
        }
        if (bean.isExplainTime == true) {
            val mn = ARouter.getInstance().build("/lmcore/activity/PasswordActivity")
            val b = Bundle()
            b.putString(IntentParamKey.SOURCE.name, "adolescent")
            b.putString("TYPE", OPEN_ADDICTION)
            mn.with(b).navigation()
        }
    }
}
