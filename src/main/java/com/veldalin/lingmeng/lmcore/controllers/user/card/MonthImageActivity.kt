/*
 * Shows a full-screen image with a title, both taken from intent extras, using a Fresco-backed
 * big-image viewer, and closes when the back icon is tapped.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.luck.picture.lib.widget.bigimageview.BigImageView
import com.luck.picture.lib.widget.bigimageview.BigImageViewer
import com.luck.picture.lib.widget.bigimageview.FrescoImageViewFactory
import com.luck.picture.lib.widget.bigimageview.frescoloader.FrescoImageLoader

class MonthImageActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_month_image
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The viewer's loader is set up before super.onCreate, so it is already registered when
        // the base class does its own creation work.
        BigImageViewer.initialize(FrescoImageLoader.with(applicationContext))
        super.onCreate(savedInstanceState)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        val title = intent.getStringExtra(IntentParamKey.TITLE.name)
        // A missing title extra shows as empty text instead of null.
        tvTitle.text = title ?: ""
        // The image extra goes through StringHelper.getOssImgUrl to build the URI shown below; a
        // missing extra is passed in as an empty string.
        val image = intent.getStringExtra(IntentParamKey.IMAGE.name)

        (findViewById(R.id.bivImage) as BigImageView).setImageViewFactory(FrescoImageViewFactory())
        (findViewById(R.id.bivImage) as BigImageView).showImage(Uri.parse(StringHelper.getOssImgUrl(image ?: "")))
        val ivBack = findViewById(R.id.ivBack) as ImageView
        ivBack.onClickNew {
            finish()
        }
    }
}
