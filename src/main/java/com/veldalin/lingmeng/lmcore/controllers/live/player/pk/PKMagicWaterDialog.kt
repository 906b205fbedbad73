/*
 * Shows a non-dimming dialog that lists PK magic-water props, each with a send button, together
 * with the viewer's bean balance, a recharge entry and a help link. On creation it binds three
 * ViewModels. The send-gift one is scoped to this dialog, while the props and player ones come
 * from the host activity, so the programId, the balance and the props list are shared with the
 * activity. Each resume asks the props ViewModel for the program's props, and a LiveData observer
 * fills the adapter. Tapping send posts a gift form, and errors come back through LiveData as a
 * toast or as a shortfall handed to the player ViewModel.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PkGiftPropsViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel

/**
 * 功能描述　: PK道具-魔法水
 */
class PKMagicWaterDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(
            localProgramId: Int
        ): PKMagicWaterDialog = PKMagicWaterDialog().apply {
            arguments = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, localProgramId)
            }
        }
    }

    /**
     * The props and player ViewModels stay null if no activity is attached during creation. Every
     * use goes through safe calls, so in that case the props request, the balance observer and
     * sending are all skipped without error.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mSendGiftViewModel: SendGiftViewModel? = null
    private var mPkGiftPropsViewModel: PkGiftPropsViewModel? = null

    /**
     * Created lazily on first access in initViews. Each row binds the prop's picture at 60×60, its
     * name, its price shown as "(beans萌豆)" and its popMsg.
     */
    private val propsAdapter: BaseQuickAdapter<LiveGiftDto, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<LiveGiftDto, BaseViewHolder>(R.layout.item_gift_magic_water) {
            override fun convert(helper: BaseViewHolder?, item: LiveGiftDto?) {
                if (helper == null || item == null)
                    return
                helper.getView<SimpleDraweeView>(R.id.sdv)?.apply {
                    loadImage(item.pic ?: "", 60f, 60f)
                }
                helper.setText(R.id.tv_name, item.giftName)
                    .setText(R.id.tv_price, "(${item.beans}萌豆)")
                    .setText(R.id.tv_desc, item.popMsg)
                // Registering btn_send routes its taps to the item-child click listener set in
                // initViews, not to a whole-row click.
                helper.addOnClickListener(R.id.btn_send)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Clearing the dim flag keeps the screen behind the dialog from being darkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        customDialogSize(80, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int = R.layout.dialog_gift_pk_magic_water

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.gift_props_list).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.gift_props_list).adapter = propsAdapter
        // Each tap sends one NewSendGiftForm built from the activity-shared PlayerViewModel's
        // programId, 1 and the row's giftId. A row whose giftId is null returns from the lambda
        // without sending anything.
        propsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is LiveGiftDto) {
                mSendGiftViewModel?.apply {
                    mPlayerViewModel?.let {
                        sendGift(
                            NewSendGiftForm(
                                it.programId, 1, item.giftId ?: return@setOnItemChildClickListener
                            )
                        )
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_water_balance).onClickNew {
            VeldaLinLibrary.getInstance().recharge(activity)
        }
        requireView().findViewById<TextView>(R.id.help).onClickNew {
            val bundle = Bundle()
            // The help URL comes from the pk_prop_address resource passed through
            // LMUtils.getDomainName, with EXTRA_FLAG_DO_NOT_GO_HOME set to true. The jump only
            // happens when the host is a BaseActivity.
            bundle.putString(BusiConstant.PUSH_URL, LMUtils.getDomainName(CommonInit.getInstance().app.getString(R.string.pk_prop_address)))
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            (activity as? BaseActivity)?.jump(PushWebActivity::class.java, bundle = bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per showing (a reused dialog is created again on each show), before the request
        // in onResume, so the observers are attached once by the time the props list arrives.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        mPkGiftPropsViewModel?.apply {
            mPlayerViewModel?.apply {
                // This request runs on every resume, so the list refreshes each time the dialog
                // returns to the foreground. The result arrives through the pkGiftsData observer,
                // not as a return value.
                requestGiftPkPropsInfo(programId)
            }
        }
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // Scoped to this fragment, so send results and errors belong to this dialog alone. The two
        // ViewModels below are shared with the host activity.
        mSendGiftViewModel =
            ViewModelProviders.of(this@PKMagicWaterDialog).get(SendGiftViewModel::class.java)
        if (activity != null) {
            mPkGiftPropsViewModel =
                ViewModelProviders.of(activity!!).get(PkGiftPropsViewModel::class.java)
            //播放器的viewmodel，这样可以在这里获取直播的用户信息
            mPlayerViewModel = ViewModelProviders.of(activity!!).get(PlayerViewModel::class.java)
        }
        //订阅用户账户变更
        mPlayerViewModel?.apply {
            // Each non-null balance is formatted with StringHelper.formatNumber and written into
            // user_beans. A null value leaves the last balance shown.
            balance_2?.observe(this@PKMagicWaterDialog, Observer {
                it?.apply {
                    requireView().findViewById<TextView>(R.id.user_beans).text =
                        StringHelper.formatNumber(it)
                }
            })
        }
        mPkGiftPropsViewModel?.apply {
            // Each non-null props list replaces the adapter's whole data set, and a null emission
            // keeps the current rows.
            pkGiftsData?.observe(this@PKMagicWaterDialog, Observer {
                it?.apply {
                    propsAdapter.setNewData(this)
                }
            })
        }
        mSendGiftViewModel?.apply {
            sendGiftError?.observe(this@PKMagicWaterDialog, Observer {
                it?.apply {
                    // Clearing the value right after handling makes the observer's next call carry
                    // null, which is skipped. An error that was already handled is therefore not
                    // processed again when the current value is redelivered.
                    sendGiftError(this)
                    //免得多次点击后，还会判断
                    mSendGiftViewModel?.sendGiftError?.value = null
                }
            })
        }
    }


    //处理发送礼物时遇到的异常
    private fun sendGiftError(it: Throwable) {
        // Only ResponseError is handled, and any other Throwable is dropped with no feedback to
        // the user.
        if (it is ResponseError) {
            if (it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {//余额不足
                try {
                    // For the balance error, busiMessage is read as the gift value: "500" becomes
                    // showRechargeDialog(500), and a null message returns without doing anything.
                    // A non-numeric message such as "abc" throws NumberFormatException, which is
                    // only printed.
                    showRechargeDialog(it.busiMessage?.toLong() ?: return)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            } else {
                // Any other business code shows busiMessage as a toast.
                ToastUtils.show(it.busiMessage)
            }
        }
    }

    /**
     * 显示补充萌豆的dialog
     */
    private fun showRechargeDialog(giftValue: Long) {
        // The shortfall is posted as a SEND_GIFT NotEnoughBalanceBean on the activity-shared
        // PlayerViewModel, and observers of notEnoughBalance react to it. Nothing happens if that
        // ViewModel is null.
        mPlayerViewModel?.notEnoughBalance?.apply {
            value = NotEnoughBalanceBean(RechargeRuleQueryForm.SEND_GIFT, beans = giftValue)
        }
    }

}
