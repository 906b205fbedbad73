/*
 * Shows a chat input dialog over the player and feeds chatInputBoxView from a PlayerViewModel
 * owned by the host activity: anchor and program ids, the input length limit, the mystery flag and
 * recommended quick words. Prefilled text is stored with setCommonArguments before showing,
 * applied in the next onResume, and then the arguments are cleared. onStart adjusts the window
 * and, 100 ms later, focuses the box and opens the keyboard. Quick-word taps are reported through
 * countLog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.interfaces.ChatInputBoxListener
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_input_player.*

class InputPlayerFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_input_player

    private var mPlayerViewModel: PlayerViewModel? = null

    // Creating the Bundle here lets setCommonArguments write to it before the fragment is shown.
    init {
        arguments = Bundle()
    }

    fun setCommonArguments(deC: String) {
        arguments?.putString(PRE_CONTENT, deC)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatInputBoxView?.setDialogFragmentMode()
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()
        // The timer emits once after 100 ms, observeOn moves the callback to the main thread, and
        // bindUntilEvent disposes it at DESTROY.
        Observable.timer(100, TimeUnit.MILLISECONDS).bindUntilEvent(this, FragmentEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
            chatInputBoxView.requestFocus()
            chatInputBoxView.showKeyboard()
        }, {
            it.printStackTrace()
        }, {})
    }

    override fun onResume() {
        super.onResume()
        chatInputBoxView.setDefauleContent(arguments?.getString(PRE_CONTENT) ?: "")
        // Clearing the arguments means the prefill is applied only once per instance, and later
        // resumes keep whatever the user typed.
        arguments = null
        // If the view model is missing, the elvis return leaves isAnchor unchanged.
        chatInputBoxView.isAnchor = mPlayerViewModel?.isAnchor ?: return
    }


    override fun initViews() {
        initViewModel()
        val chatText = chatInputBoxView.findViewById<EditText>(R.id.chatInputText)
        chatText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        chatInputBoxView.listener = object : ChatInputBoxListener {
            override fun send() {
                //发送内容之后不关闭键盘
            }

            override fun colorfulTime(l: Long) {

            }

            override fun noEnoughBalance(bean: NotEnoughBalanceBean) {

            }

            override fun quickSpeak(wId: Int) {
                mPlayerViewModel?.countLog(
                        CountLogForm(
                                "QuickSpeak",
                                wId.toString(),
                                mPlayerViewModel?.programId)
                )
            }
        }

    }


    /**
     * The reused dialog (openInputDialog) gets a new lifecycle each time it is shown, and its old
     * observers ended with the last one, so they are added again here, once per showing.
     */
    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
    }

    private fun initViewModel() {
        // Without an activity, mPlayerViewModel stays null and every observer below is skipped.
        activity?.let { mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java) }

        mPlayerViewModel?.baseData?.observe(this@InputPlayerFragment, Observer { bean ->
            bean?.let {
                chatInputBoxView.setAnchorIdAndProgramId(it.anchorId, it.programId)
            }
        })

        mPlayerViewModel?.loginSuccessData?.observe(this@InputPlayerFragment, Observer {
            it?.let {
                // Mystery users get a fixed limit of 40; others get GlobalUtils.speakCount for
                // their role. If the view model is gone, the observer returns without changing
                // anything.
                val count = if (it.user?.mystery == true) 40 else GlobalUtils.speakCount((mPlayerViewModel
                        ?: return@Observer).isAnchor, it.user)
                chatInputBoxView.setInputTextMaxSize(count)
                it.user?.let { bean -> chatInputBoxView.mystery = bean.mystery }
            }
        })

        // The same rule applies to userInfo, so the limit is set by whichever of the two sources
        // emitted last.
        mPlayerViewModel?.userInfo?.observe(this@InputPlayerFragment, Observer {
            it?.let {
                val count = if (it.mystery) 40 else GlobalUtils.speakCount((mPlayerViewModel
                        ?: return@Observer).isAnchor, it)
                chatInputBoxView.setInputTextMaxSize(count)
                chatInputBoxView.mystery = it.mystery
            }
        })

        mPlayerViewModel?.mQuickWordsData?.observe(this@InputPlayerFragment, Observer { list ->
            list?.let {
                // The level comes from the login data, not from userInfo, and counts as 0 when
                // missing; for example, level 9 shows the words and level 10 does not.
                if ((mPlayerViewModel?.loginSuccessData?.value?.user?.userLevel ?: 0) <= 9) {
                    chatInputBoxView.showRecommendWord(list)
                }
            }
        })
    }


    private fun setWindowConfig() {
        customDialogSize(80, 0)
        // Clearing FLAG_DIM_BEHIND keeps the content behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    companion object {
        const val PRE_CONTENT = "PRE_CONTENT"
    }

    override fun needFullScreen(): Boolean {
        return false
    }
}
