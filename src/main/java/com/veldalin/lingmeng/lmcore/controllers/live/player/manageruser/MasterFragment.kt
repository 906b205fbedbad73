/*
 * Shows a dialog that lists manager operations for one user in a live room and acts on the tapped
 * row. Callers create it with newInstance, then setParams writes the user, program, chat room,
 * card type and operation list into its arguments. initViews reads these back, binds the view
 * models and builds one text row per operation. Taps on the cancel-manager or promote rows send a
 * UserServiceForm through UserManagerViewModel when the card type is 1, and the dialog closes when
 * that view model's dismissState emits. Any other row opens UserManagerFragment with the tapped
 * key, and every call to the overridden dismiss also sets PlayerViewModel's dismissStatus to true.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.UserServiceForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserManagerViewModel

class MasterFragment : BaseDialogFragment(), View.OnClickListener {

    private var mUserId = 0//用户id
    private var mProgramId = 0 //节目id
    private var mNickName = ""//用户昵称
    private var mOperateList: ArrayList<ManagerInfo>? = null
    private var mIsAnchor = false
    /**
     * Only the value 1 lets the cancel and promote rows reach the view model; any other value just
     * closes the dialog.
     */
    private var mCardType = 0
    /**
     * Kept after the first tap so later taps reuse the same UserManagerFragment instead of
     * creating a new one.
     */
    private var mUserManagerFragment: UserManagerFragment? = null
    private var mChatRoomId:Long = 0



    private var mViewModel: UserManagerViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    companion object {
        fun newInstance(): MasterFragment {
            val fragment = MasterFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_master

    override fun onStart() {
        super.onStart()
        customDialogSize()
    }

    /**
     * Call this on an instance from newInstance: if arguments is null, the let block is skipped
     * and every value is dropped.
     */
    fun setParams(userId: Int, list: ArrayList<ManagerInfo>, nickname: String, isAnchor: Boolean,programId:Int,type:Int,chatRoomid:Long) {
        arguments?.let {
            it.putInt(IntentParamKey.USER_ID.name, userId)
            it.putString(IntentParamKey.NICK_NAME.name, nickname)
            it.putSerializable(IntentParamKey.MANAGER_LIST.name, list)
            it.putBoolean(IntentParamKey.IS_ANCHOR.name, isAnchor)
            it.putInt(IntentParamKey.PROGRAM_ID.name,programId)
            it.putInt(IntentParamKey.TYPE.name,type)
            it.putLong(IntentParamKey.CHAT_ROOM_ID.name,chatRoomid)
        }
    }

    override fun initViews() {
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        mUserId = arguments?.getInt(IntentParamKey.USER_ID.name, 0) ?: 0
        mNickName = arguments?.getString(IntentParamKey.NICK_NAME.name, "") ?: ""
        // A missing or wrongly typed entry gives null through as?, and prepareViews then shows the
        // error view.
        mOperateList = arguments?.getSerializable(IntentParamKey.MANAGER_LIST.name) as? ArrayList<ManagerInfo>
        mIsAnchor = arguments?.getBoolean(IntentParamKey.IS_ANCHOR.name, false) ?: false
        mCardType = arguments?.getInt(IntentParamKey.TYPE.name, 0) ?: 0
        mChatRoomId = arguments?.getLong(IntentParamKey.CHAT_ROOM_ID.name, 0L) ?: 0L


        mViewModel = ViewModelProviders.of(this).get(UserManagerViewModel::class.java)

        activity?.let {
            if(it is PlayerActivity) {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }


        // Adds the observer only if none is registered yet, so one emission does not call dismiss
        // twice.
        if(mViewModel?.dismissState?.hasObservers() != true)
            mViewModel?.dismissState?.observe(this, Observer<Boolean> {
                this@MasterFragment.dismiss()
            })


        // Runs only after the view exists, because prepareViews finds its targets through
        // requireView().
        prepareViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var cancelView = requireView().findViewById<TextView>(R.id.tv_cancel_view)
        // closes without notifying the player view model
        cancelView.onClick { super@MasterFragment.dismiss() }
    }

    private fun prepareViews() {
        if (mOperateList.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_error_view).show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_error_view).hide()

            // One full-width, 50dp LayoutParams object is shared by all rows, so three operations
            // give three rows with a total height of 150dp.
            var lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f))
            mOperateList?.forEachIndexed { index, managerInfo ->
                val tv = TextView(activity)
                tv.text = managerInfo.itemValue
                // The itemKey stored as the tag is the string that onClick compares with the
                // BusiConstant operation names.
                tv.tag = managerInfo.itemKey
                tv.gravity = Gravity.CENTER
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.black_333))
                tv.textSize = 16f
                tv.layoutParams = lp
                tv.setOnClickListener(this)
                tv.setBackgroundResource(R.color.white)
                requireView().findViewById<LinearLayout>(R.id.contentContainer).addView(tv)
            }
        }

    }

    override fun onClick(v: View?) {
        // Only the generated rows register this listener, so the view is always a TextView whose
        // tag is a String.
        val v_tag = (v as TextView).tag as String
        if (v_tag == BusiConstant.ManagerOperate.PAGE_NAME_CANCEL_MANAGER) {
            if(mCardType != 1){
                dismiss()
                return
            }
            //房管 直接 移除被点用户
            mViewModel?.queryCancelRoomManager(UserServiceForm(
                 "",mProgramId, 0, "", mUserId,0, "",""
            ))
        } else if (v_tag == BusiConstant.ManagerOperate.PAGE_NAME_UP_MANAGER ||v_tag == BusiConstant.ManagerOperate.PAGE_NAME_UP_MANAGER_30  ) {
            if(mCardType != 1){
                dismiss()
                return
            }
            //点击升级房管
            mViewModel?.queryUpToRoomManager(UserServiceForm(
                "",mProgramId, 0, "", mUserId,0, "",v_tag
            ))
        } else {
            // From SDK 17 the parent fragment's manager is used; if there is no parent, manager is
            // null and nothing is shown, but the dialog is still dismissed.
            val manager = if (Build.VERSION.SDK_INT >= 17) parentFragment?.fragmentManager else fragmentManager
            mUserManagerFragment = mUserManagerFragment ?: UserManagerFragment.newInstance()
            // The card type and chat room id are passed on unchanged, so the next dialog applies
            // the same rules.
            mUserManagerFragment?.setParams(mUserId,mIsAnchor,v.tag as String,mNickName,mProgramId,mCardType,mChatRoomId)
            manager?.let {
                mUserManagerFragment?.show(it, "UserManagerFragment")
            }
            dismiss()

        }
    }
    override fun dismiss() {
        // Posts true before closing, so the player screen sees each dismiss that goes through this
        // method, including those triggered by dismissState.
        mPlayerViewModel?.dismissStatus?.value = true
        super.dismiss()
    }


}
