/*
 * Shows the caller's bound phone number with its middle digits masked, and a button that opens
 * MobileCodeActivity. The button passes on the same number, unmasked, under the same PHONE_NUMBER
 * key.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.View

import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable

import kotlinx.android.synthetic.main.activity_bind_mobile.*

class BindMoblieActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_bind_mobile
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val mobileNum = intent.getStringExtra(IntentParamKey.PHONE_NUMBER.name) ?: ""
        try {
            // Mask the middle digits of the phone number
            val buffer = StringBuffer(mobileNum)
            // Keeps the first 3 and last 2 characters, e.g. "13812345678" becomes "138xxxxxx78". A
            // number shorter than 5 characters, including an empty one, makes replace throw; this
            // is caught, and the text view keeps its layout text.
            tv_mobile.text =
                buffer.replace(3, mobileNum.length - 2, "xxxxxx").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        btn_change.setViewBgDrawable("#FFBE00", 20, ViewOperators.NONE)
        btn_change.onClickNew {
            val bundle = Bundle().apply {
                // Forwards the raw number, not the masked text.
                putString(IntentParamKey.PHONE_NUMBER.name, mobileNum)
            }
            jump(MobileCodeActivity::class.java, bundle = bundle)
        }

        ivBack.onClickNew {
            finish()
        }
    }

}
