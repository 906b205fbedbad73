/*
 * Shows a titled screen with a single image loaded from a URL. newInstance starts the activity
 * with the title and URL as extras, and initViews reads them back under the same keys.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.activity_image_introduce.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 查看图文说明的页面
 * 1.设置标题
 */
class IntroductionsImageActivity : BaseActivity() {

    private var mUrl = ""
    private var mTitle = ""
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing extras fall back to a default title and an empty URL.
        mTitle = intent.getStringExtra(IntentParamKey.STRING.name) ?: "说明"
        mUrl = intent.getStringExtra(IntentParamKey.URL.name) ?: ""
        tvTitle.text = mTitle

        // Screen width minus a 15dp margin on each side; for example, on a 1080px screen at
        // density 3 this gives 1080 − 90 = 990px.
        val imageWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15 * 2f)
        ImageUtils.loadImageWithWidth(sdw_introduce, mUrl, imageWidth)
        ivback.onClickNew { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_introduce
    }

    companion object {
        /**
         * Starts the activity rather than returning an instance; each pair becomes an intent
         * extra.
         */
        fun newInstance(activity: Activity, url: String, title: String) {
            AnkoInternals.internalStartActivity(activity, IntroductionsImageActivity::class.java, arrayOf(
                    IntentParamKey.STRING.name to title,
                    IntentParamKey.URL.name to url
            ))

        }
    }

}
