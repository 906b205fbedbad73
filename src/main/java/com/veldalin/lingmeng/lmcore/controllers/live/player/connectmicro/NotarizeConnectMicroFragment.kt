/*
 * Shows a confirmation dialog for either a mic-link invitation or a PK invitation; which one
 * depends on the TYPE argument that one of the two newInstance factories writes. The fragment
 * reads the serialized bean from its arguments and fills up to three anchor views. It starts a
 * countdown that closes the dialog when it runs out, and sends give-up or confirm to the
 * activity-scoped ConnectMicroViewModel. LiveData from that view model drives the dialog: it
 * refreshes user states, hides the buttons after acceptance, re-enables them on a final result,
 * and dismisses the dialog when the show state turns null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.MicAnchor
import com.veldalin.lingmeng.common.bean.beans.MicOperateBean
import com.veldalin.lingmeng.common.bean.beans.PKCreateEvent
import com.veldalin.lingmeng.common.bean.beans.PKUser
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.player.RxBaseDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_notarize_connect_micro.*
import java.util.concurrent.TimeUnit

/**
 *
 * 连麦确认框
 *
 */
class NotarizeConnectMicroFragment : RxBaseDialogFragment() {

    private var viewModel :ConnectMicroViewModel?=null

    private var micBean : MicOperateBean?=null

    private var pkBean : PKCreateEvent?=null

    private var playerViewModel : PlayerViewModel?=null

    /**
     * Any missing TYPE argument keeps this default, so the dialog takes the PK branch everywhere.
     */
    private var type="PK"

    private var mConfigViewModel: PlayerConfigViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTransparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notarize_connect_micro, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type must be read before initViewModel, because that method registers a different
        // set of observers for each type.
        type=arguments?.getString(TYPE)?:type
        initViewModel()
        initView()
    }

    private fun initView(){
        // The bean is cast with as?, so a payload of the wrong class leaves the bean null.
        if (type=="CONNECTMICRO"){
            micBean=arguments?.getSerializable(BEAN) as? MicOperateBean
        }else{
            pkBean=arguments?.getSerializable(BEAN) as? PKCreateEvent
        }

        val title=if (type=="CONNECTMICRO") resources.getString(R.string.notarize_connect_micro) else resources.getString(R.string.notarize_pk)
        tv_title.text=title

        initUserList()

        val time = if (type=="CONNECTMICRO") micBean?.seconds else pkBean?.countDown

        // With no bean or no time, neither the countdown nor the two button handlers are set, and
        // the buttons do nothing.
        time?.let {
            countDown(it)

            tv_give_up.onClickNew {
                if (type=="CONNECTMICRO"){

                    // A null micId returns from the click lambda before dismiss, so the dialog
                    // stays open; the PK branch behaves the same way.
                    viewModel?.micReject(micBean?.micId?:return@onClickNew)
                }else{

                    viewModel?.rejectPk(pkBean?.pkId?:return@onClickNew)
                }
                dismiss()
            }

            tv_confirm_anchor.onClickNew {
                // In landscape, a SWITCH_SCREEN action is posted to the player view model before
                // the accept request goes out.
                if (mConfigViewModel?.horizonState?.value == true){
                    playerViewModel?.actionBeanData?.value= BottomActionBean("SWITCH_SCREEN","SP")
                }
                // Both buttons stay disabled until acceptFinalState or acceptPKFinalState reports
                // true, which blocks repeat requests while one is pending.
                tv_confirm_anchor.isEnabled=false
                tv_give_up.isEnabled=false
                if (type=="CONNECTMICRO"){
                    micAccept()
                }else{
                    pkAccept()
                }
            }
        }
    }

    /**
     * Entries at index 0 and 1 get their own views, and every index of 2 or more maps to the right
     * view, so a fourth entry would overwrite the third.
     */
    private fun initUserList(){
        (if (type=="CONNECTMICRO") micBean?.detailList else pkBean?.detailList)?.forEachIndexed { index, v ->
            val view=when(index){
                0->iav_left_notarize
                1->iav_middle_notarize
                else-> iav_right_notarize
            }
            view.show()

            if (v is MicAnchor){
                view.setAnchor(v)

                val programId=v.programId

                // Only the entry whose programId matches the current player's programId decides
                // whether this viewer sees the waiting state or the buttons.
                if (programId==playerViewModel?.programId){

                    val confirm=v.status==BusiConstant.ConnectMicroOperate.Accept
                    switchState(confirm)
                }
            }else if (v is PKUser){
                view.setAnchor(v)

                val programId=v.programId

                if (programId==playerViewModel?.programId){
                    switchState(v.status==BusiConstant.ConnectMicroOperate.Accept)
                }
            }
        }
    }

    private fun setDialogListener() {
        // Returning true for KEYCODE_BACK consumes the back press so it cannot close the dialog;
        // every other key returns false and is passed on.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    private fun initViewModel(){
        activity?.let {
            viewModel=ViewModelProviders.of(it).get(ConnectMicroViewModel::class.java)
            playerViewModel=ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mConfigViewModel = ViewModelProviders.of(it).get(PlayerConfigViewModel::class.java)
        }


        if (type=="CONNECTMICRO"){

            // The old acceptance value is cleared before observing, because LiveData hands its
            // last value to a new observer and would otherwise switch the dialog to waiting at
            // once.
            viewModel?.acceptState?.value=null
            // A null show state means the invitation has ended elsewhere, so the dialog closes
            // itself.
            viewModel?.notarizeShowState?.observe(this, Observer {
                if (it==null){
                    dismiss()
                }
            })
            viewModel?.notarizeShowData?.observe(this, Observer {
                if (it!=null){
                    // Updates for a different micId are ignored; a matching one replaces the whole
                    // bean and redraws the anchor views.
                    if(it.micId==micBean?.micId){
                        micBean=it
                        initUserList()
                    }
                }
            })

            viewModel?.acceptState?.observe(this, Observer {
                if (it==true){
                    switchState(true)
                    // The value is reset after handling so it is not redelivered to this or later
                    // observers.
                    viewModel?.acceptState?.value=null
                }
            })

            viewModel?.acceptFinalState?.observe(this, Observer {
                //重置按钮
                if (it==true){
                    tv_confirm_anchor.isEnabled=true
                    tv_give_up.isEnabled=true

                    viewModel?.acceptFinalState?.value=null
                }
            })
        }else{
            viewModel?.acceptPKState?.value=null

            viewModel?.notarizePKShowState?.observe(this,Observer{
                if (it==null){
                    dismiss()
                }
            })

            viewModel?.acceptPKState?.observe(this, Observer {
                if (it==true){
                    switchState(true)
                    viewModel?.acceptPKState?.value=null
                }
            })

            viewModel?.acceptPKFinalState?.observe(this,Observer{
                //重置按钮
                if (it==true){
                    tv_confirm_anchor.isEnabled=true
                    tv_give_up.isEnabled=true

                    viewModel?.acceptPKFinalState?.value=null
                }
            })

            viewModel?.notarizePKShowData?.observe(this,Observer{

                if (it!=null){
                    if(it.pkId==pkBean?.pkId){
                        // In PK mode the update changes only the status of the matching user in
                        // the existing bean, instead of replacing the bean.
                        pkBean?.detailList?.forEach { pkUser ->
                            if (it.programId==pkUser.programId){
                                pkUser.status=it.action
                            }
                        }
                        initUserList()
                    }
                }
            })
        }
    }

    private fun micAccept(){
        micBean?.let {
            viewModel?.micAccept(it.micId)
        }
    }

    private fun pkAccept(){
        pkBean?.let{
            viewModel?.acceptPk(it.pkId)
        }
    }

    private fun countDown(time:Int){
        // The interval fires immediately and then every second, and take keeps time+1 values. For
        // time=5 it emits 0 to 5, the label shows 5s down to 0s, and the stream completes about
        // five seconds after it starts.
        val timer: Observable<Long> = Observable.interval(0, 1, TimeUnit.SECONDS).take((time+1).toLong())
        // The subscription is tied to the fragment and ends at FragmentEvent.STOP.
        timer.bindUntilEvent(this, FragmentEvent.STOP)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The label is only written while the fragment is at least RESUMED.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
                    tv_seconds.text="${time-(it)}s"
                }
            },{
                it.printStackTrace()
            },{
                // dismissAllowingStateLoss is used because completion can arrive after the
                // fragment's state has been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss()
            })
    }

    /**
     * true shows the waiting-for-others title and hides both buttons; false restores the
     * invitation title for the current type and shows the buttons again.
     */
    private fun switchState(confirm:Boolean){
        if (confirm){
            tv_title.text=resources.getString(R.string.wait_for_other_confirm)
            tv_give_up.inVisiable()
            tv_confirm_anchor.inVisiable()
        }else{
            val title=if (type=="CONNECTMICRO") resources.getString(R.string.notarize_connect_micro) else resources.getString(R.string.notarize_pk)
            tv_title.text=title
            tv_give_up.show()
            tv_confirm_anchor.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Touching outside is disabled and the back key is consumed, so only the buttons, the
        // timer or a view-model state can close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            // Landscape uses a fixed 324dp width. Portrait uses the screen width minus 26dp on
            // each side; for example, 1080px at density 3 gives 1080 - 78*2 = 924px.
            if (mConfigViewModel?.horizonState?.value == true) {
                lp.width = DensityUtils.dp2px(324f)
            } else {
                val defaultDisplay = it.windowManager.defaultDisplay
                lp.width = defaultDisplay.width - DensityUtils.dp2px(26f) * 2
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            // The key listener is attached here because the dialog exists by onStart.
            setDialogListener()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // notarizeShowState is cleared on every dismiss, in PK mode as well, so other observers of
        // that state see the dialog as gone.
        viewModel?.notarizeShowState?.value=null
    }

    companion object {
        private const val BEAN="BEAN"
        private const val TYPE="TYPE"
        /**
         * Each factory writes the TYPE tag and the serializable bean together; initView depends on
         * the tag to know which class to cast the bean to.
         */
        fun newInstance(bean: MicOperateBean):NotarizeConnectMicroFragment{
            return NotarizeConnectMicroFragment().apply {
                arguments=Bundle().apply {
                    putString(TYPE,"CONNECTMICRO")
                    putSerializable(BEAN,bean)
                }
            }
        }
        fun newInstance(bean: PKCreateEvent):NotarizeConnectMicroFragment{
            return NotarizeConnectMicroFragment().apply {
                arguments=Bundle().apply {
                    putString(TYPE,"PK")
                    putSerializable(BEAN,bean)
                }
            }
        }
    }

}
