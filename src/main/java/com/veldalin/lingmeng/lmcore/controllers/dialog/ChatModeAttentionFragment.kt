/*
 * Shows a short chat-mode hint as an undimmed, non-focusable popup placed next to an anchor
 * rectangle given to newInstance as an int array. initViews records in shared preferences that the
 * hint was shown and starts a five-second timer that dismisses it. onStart positions the window
 * from the array, anchoring it bottom-left, so the popup sits above the anchor and is centred on
 * it horizontally.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.lmcore.R
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ChatModeAttentionFragment : BaseDialogFragment() {


    override fun getLayoutId(): Int = R.layout.fragment_chat_mode_attention


    companion object {

        private const val LOCATION = "LOCATION"

        /**
         * Expects at least four ints: index 0 is the x position, 1 the y position and 2 the width.
         * A shorter array leaves the window at its default position.
         */
        fun newInstance(location: IntArray): ChatModeAttentionFragment {
            val fragment = ChatModeAttentionFragment()
            val bundle = Bundle()
            bundle.putIntArray(LOCATION, location)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initViews() {
        //标记聊天模式提示已显示
        SharedPreferencesUtils.commitBoolean("CHAT_MODE_SHOW", true)
        // Emits once after five seconds on the main thread. Binding until DESTROY disposes it if
        // the fragment is destroyed first, so dismiss is not called afterwards.
        val countDownTimer = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        countDownTimer.bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe({
                    dismiss()
                }, {
                    it.printStackTrace()
                })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The popup width in dp, used below to centre it over the anchor.
        val params: Int = 188
        arguments?.let {
            val locationArray = it.getIntArray(LOCATION)
            if (null != locationArray && locationArray.size >= 4) {
                /**
                 * x        view的左上角
                 * y        view的左上角
                 */
                dialog?.window?.let { window ->
                    val lp = window.attributes
                    // With bottom-left gravity, lp.y counts up from the bottom edge and lp.x
                    // counts from the left.
                    lp.gravity = Gravity.BOTTOM or Gravity.LEFT
                    val screenHeight = ScreenUtils.getScreenHeightHasVirtualKey()
                    // Puts the popup's bottom at the anchor's top. For example, a 2000 px screen,
                    // a 100 px navigation bar and an anchor at y 1500 give lp.y = 400.
                    lp.y = (screenHeight - ScreenUtils.getNavigationBarHeightIfRoom(context!!)
                            - locationArray[1])
                    val widthFifty = DensityUtils.dp2px(params)
                    // Centres the popup on the anchor. For example, anchor x 500 and width 200
                    // with a 564 px popup give 600 - 282 = 318.
                    lp.x = (locationArray[0] + (locationArray[2] / 2)
                            - widthFifty / 2).toInt()
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    // Assigning the flags replaces every existing flag. Not focusable means key
                    // input goes to the window behind.
                    lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    window.attributes = lp
                }
            }
        }
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

}
