/*
 * Collects a name, phone and location for a ticket and submits them through MakeTicketViewModel.
 * The commit button is enabled only while all three fields pass validation. On commit, a loading
 * view is shown and the button is disabled. Every finalStatus update from the view model clears
 * the loading view and re-enables the button. A success value of true replaces the form with a
 * completion view. The form is shown first, and prepareViews attaches the observers by calling
 * initViewModel.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmapp.viewmodel.MakeTicketViewModel
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import kotlinx.android.synthetic.main.activity_make_ticket.*
import org.jetbrains.anko.sdk23.listeners.textChangedListener

class MakeTicketActivity : BaseViewActivity() {
    /**
     * Assigned in initViewModel. Until then it is null, and commit sends nothing.
     */
    private var mViewModel: MakeTicketViewModel? = null
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        isShowTicketSuccessView(false)
        initViewModel()
    }

    private fun initViewModel() {
        // ViewModelProviders returns the same instance across configuration changes, so the
        // observers reattach to the existing LiveData.
        mViewModel = ViewModelProviders.of(this).get(MakeTicketViewModel::class.java)
        mViewModel?.apply {
            success.observe(this@MakeTicketActivity, Observer {
                // The value is compared with true, so false or null leaves the form visible.
                if (it == true) {
                    isShowTicketSuccessView(true)
                }
            })
        }
        mViewModel?.apply {
            finalStatus.observe(this@MakeTicketActivity, Observer {
                // Every final status, success or failure, hides the loading view and re-enables
                // the commit button.
                isShowLoadingView(false)
                isShowBtnCommitViews(true)
            })
        }
    }

    override fun initEvents(rootView: View) {
        tvTicketComplete!!.onClickNew {
            finish()
        }
        ivTicketBack!!.onClickNew {
            finish()
        }
        // The button is enabled only when the phone has at least 11 characters and both name and
        // location are non-empty. For example, a 10-character phone keeps it disabled even if the
        // other fields are filled. The same check is repeated in each field's listener, so
        // whichever field is edited last sets the state.
        etTicketName.textChangedListener {
            afterTextChanged {
                if (etTicketPhone.editableText.length < 11 ||
                        etTicketLocation.editableText.isEmpty() ||
                        etTicketName.editableText.isEmpty()) {
                    isShowBtnCommitViews(false)
                } else {
                    isShowBtnCommitViews(true)
                }
            }
        }
        etTicketPhone.textChangedListener {
            afterTextChanged {
                // This listener checks the edited phone text directly, and a null Editable leaves
                // the button unchanged.
                it?.apply {
                    if (it.length < 11 ||
                            etTicketLocation.editableText.isEmpty() ||
                            etTicketName.editableText.isEmpty()) {
                        isShowBtnCommitViews(false)
                    } else {
                        isShowBtnCommitViews(true)
                    }
                }
            }
        }
        etTicketLocation.textChangedListener {
            afterTextChanged {
                if (etTicketPhone.editableText.length < 11 ||
                        etTicketLocation.editableText.isEmpty() ||
                        etTicketName.editableText.isEmpty()) {
                    isShowBtnCommitViews(false)
                } else {
                    isShowBtnCommitViews(true)
                }
            }
        }
        btnTicketCommit!!.onClickNew {
            commit()
        }
    }

    private fun commit() {
        isShowLoadingView(true)
        // The button is disabled so it cannot be tapped again while a request is pending, until
        // finalStatus re-enables it.
        isShowBtnCommitViews(false)
        // The three fields are sent exactly as typed, without trimming.
        mViewModel?.ticketCommit(etTicketName.text.toString(),
                etTicketPhone.text.toString(),
                etTicketLocation.text.toString())
    }

    /**
     * An enabled button gets dark text and a disabled button gets white text.
     */
    internal fun isShowBtnCommitViews(isShow: Boolean) {
        if (isShow) {
            btnTicketCommit!!.isEnabled = true
            btnTicketCommit!!.setTextColor(ContextCompat.getColor(this, R.color.black_333))
        } else {
            btnTicketCommit!!.isEnabled = false
            btnTicketCommit!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }

    }

    /**
     * Exactly one of the form and the completion view is visible at a time. The keyboard is closed
     * when switching to the completion view.
     */
    private fun isShowTicketSuccessView(isShow: Boolean) {
        if (isShow) {
            closeKeyBoard()
            clTicketCompleteRootView!!.show()
            clTicketApplyRootView!!.hide()
        } else {
            clTicketApplyRootView!!.show()
            clTicketCompleteRootView!!.hide()
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    private fun closeKeyBoard() {
        // The keyboard is hidden only if it is currently showing.
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is closed after super.onDestroy, so it does not stay open once the screen
        // is gone.
        closeKeyBoard()
    }

    override fun getLayoutId(): Int = R.layout.activity_make_ticket
}
