/*
 * A debug screen for switching the app's backend and a few local flags. Two checkboxes save
 * encryption and ad-loading flags to shared preferences each time they change. Two buttons open a
 * test screen and show the statistics service's basic info. The rest of the buttons each pass a
 * product code and base URL to switchEnvironment. switchEnvironment stores both values in
 * SessionUtils, shows a toast and restarts the process into MainActivity. The remote field picks
 * between an office hostname and a LAN address for most of the preset buttons.
 */
package com.veldalin.lingmeng.lmapp.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.AppTestActivity
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SwitchEnvironmentActivity : BaseActivity() {
    // 是否远程
    val remote = false

    /**
     * The layout must contain every view id looked up in initViews, because each findViewById
     * result is used without a null check.
     */
    override fun getLayoutId(): Int = R.layout.avtivity_switch_environment

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 加密开关按钮
        val checkBox = findViewById<CheckBox>(R.id.checkBox)
        // The box starts from the stored value, or unchecked if the ENCRYPTION key has never been
        // written.
        checkBox.isChecked = SharedPreferencesUtils.getBoolean("ENCRYPTION", false)
        // 加密开关容器
        val ll_encryption = findViewById<LinearLayout>(R.id.ll_encryption)
        // Tapping the row only flips the checkbox. The flip fires the change listener registered
        // just below, and that listener writes the preference, so the row and the box share one
        // save path.
        ll_encryption.onClickNew {
            findViewById<CheckBox>(R.id.checkBox).run {
                isChecked = !isChecked
            }
        }
        // The listener ignores its arguments and reads the box's current state instead. Every
        // change, whether from the row or from the box itself, triggers an immediate
        // commitBoolean.
        findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, _ ->
            SharedPreferencesUtils.commitBoolean("ENCRYPTION", findViewById<CheckBox>(R.id.checkBox).isChecked)
        }
        // 广告开关按钮
        val cb_ad = findViewById<CheckBox>(R.id.cb_ad)
        // Same pattern as the encryption flag, stored under LOAD_AD with a default of false. There
        // is no separate row toggle here, so only the box itself changes it.
        cb_ad.isChecked = SharedPreferencesUtils.getBoolean("LOAD_AD", false)
        findViewById<CheckBox>(R.id.cb_ad).setOnCheckedChangeListener { _, _ ->
            SharedPreferencesUtils.commitBoolean("LOAD_AD", findViewById<CheckBox>(R.id.cb_ad).isChecked)
        }
        // 输入框
        findViewById<EditText>(R.id.et).setText("http://")

        // 测试页面按钮
        findViewById<TextView>(R.id.tvTestButton).onClickNew {
            // jump is inherited from BaseActivity and takes the activity class to open.
            jump(AppTestActivity::class.java)
        }
        // 签名信息按钮
        findViewById<TextView>(R.id.tvSignsButton).onClickNew {
            // If the service lookup or getBasicInfo returns null, the let block is skipped and the
            // tap does nothing. Otherwise the text is shown in tvContent and also copied through
            // MixedUtils.
            LingMengService.getService(IStatistics::class.java)?.getBasicInfo()?.let {
                findViewById<TextView>(R.id.tvContent).text = it
                findViewById<TextView>(R.id.tvContent).show()
                MixedUtils.copyToSharePlate(this@SwitchEnvironmentActivity, it)
            }
        }

        findViewById<Button>(R.id.btn).onClickNew {
            val input = findViewById<EditText>(R.id.et).text.toString()
            if (input.isNotEmpty() && input != "http://") {
                switchEnvironment(2, input)
            }
        }
        findViewById<TextView>(R.id.tv_product).onClickNew {
            // This is the only button that sends product code 1. All the other buttons send 2 or
            // 3.
            switchEnvironment(1, "https://api.product.example/")
        }
        findViewById<TextView>(R.id.tv_dev_katule).onClickNew {
            switchEnvironment(2, "http://testhost.example:8888/")

        }
        /**********************************分隔线**************************************/
        findViewById<TextView>(R.id.tv_test_204_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office204.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.204:8888/")
        }
        findViewById<TextView>(R.id.tv_test_203_8888).onClickNew {
            switchEnvironment(2, "http://192.168.96.203:8888/")
        }
        findViewById<TextView>(R.id.tv_test_248_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office248.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.248:8888/")
        }
        findViewById<TextView>(R.id.tv_test_247_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office247.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.247:8888/")
        }
        findViewById<TextView>(R.id.tv_test_240_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office240.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.240:8888/")
        }
        findViewById<TextView>(R.id.tv_test_243_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office243.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.243:8888/")
        }
        findViewById<TextView>(R.id.tv_test_241_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office241.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.241:8888/")
        }
        findViewById<TextView>(R.id.tv_test_242_8888).onClickNew {
            if (remote)
                switchEnvironment(2, "http://office242.example:9205/")
            else
                switchEnvironment(2, "http://192.168.96.242:8888/")
        }
        /**********************************分隔线**************************************/
        findViewById<TextView>(R.id.tv_test_250).onClickNew {
            // The buttons from here to tv_test_246 use product code 3 with the same
            // remote-dependent host choice as above.
            if (remote)
                switchEnvironment(3, "http://office250.example:9205/")
            else
                switchEnvironment(3, "http://192.168.96.250:8888/")
        }
        findViewById<TextView>(R.id.tv_test_251).onClickNew {
            if (remote)
                switchEnvironment(3, "http://office251.example:9205/")
            else
                switchEnvironment(3, "http://192.168.96.251:8888/")
        }
        findViewById<TextView>(R.id.tv_test_252).onClickNew {
            if (remote)
                switchEnvironment(3, "http://office252.example:9205/")
            else
                switchEnvironment(3, "http://192.168.96.252:8888/")
        }
        findViewById<TextView>(R.id.tv_test_245).onClickNew {
            if (remote)
                switchEnvironment(3, "http://office245.example:9205/")
            else
                switchEnvironment(3, "http://192.168.96.245:8888/")
        }
        findViewById<TextView>(R.id.tv_test_246).onClickNew {
            if (remote)
                switchEnvironment(3, "http://office246.example:9205/")
            else
                switchEnvironment(3, "http://192.168.96.246:8888/")
        }
        /**********************************分隔线**************************************/

        findViewById<TextView>(R.id.tv_test_9205).onClickNew {
            // This button sends the same URL whatever the value of remote.
            switchEnvironment(3, "http://office.example:9205/")
        }
    }

    /**
     * Product is stored before the URL, then a toast is shown. After a 200 ms timer, observed on
     * the main thread, ProcessPhoenix kills the current process and starts a new one with the
     * MainActivity intent. The stored values therefore take effect only in the restarted process.
     * An empty url, the default, is stored as-is.
     */
    private fun switchEnvironment(product: Int, url: String = "") {
        SessionUtils.setProduct(product)
        SessionUtils.setUrl(url)

        ToastUtils.show("环境切换成功，App重启中...")

        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val intent = Intent(this@SwitchEnvironmentActivity, MainActivity::class.java)
                    ProcessPhoenix.triggerRebirth(this@SwitchEnvironmentActivity, intent)
                }
    }

}
