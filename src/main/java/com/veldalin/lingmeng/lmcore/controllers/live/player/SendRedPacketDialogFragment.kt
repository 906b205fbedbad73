/*
 * Shows a bottom-anchored dialog for sending a gift red packet to one user, whose ID and nickname
 * come from the fragment arguments. On start it asks SendRedPacketViewModel for page data, which
 * supplies the blessing texts, the rules picture and the lucky and normal gift lists. A send goes
 * through three steps: the amount is validated, the user confirms in a NewAlertDialog, and
 * sendPacket is called. A successful result is then relayed to the recipient as a RongCloud
 * private custom message. The dialog shares the activity-scoped PlayerViewModel to read the
 * balance and programId and to post insufficient-balance and private-message events back to the
 * player screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendRedPacketViewModel

import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.dialog_send_red_packet.*

class SendRedPacketDialogFragment :BaseDialogFragment(){

    override fun getLayoutId(): Int {
        return R.layout.dialog_send_red_packet
    }

    // The window exists only once the dialog is created, so the styling happens here. Dim is set
    // to zero so the screen behind stays undimmed, and the dialog is pinned to the bottom at full
    // width and 369dp high.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.dimAmount = 0.0f
            setAttributes(this.attributes)
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(369f))
        }

    }

    // Recipient fields, filled from the arguments in initViews; they default to 0 and an empty
    // string when arguments are missing.
    private var mSendUserId = 0L
    private var mSendNickName = ""

    companion object{
        /**
         * The values go into arguments rather than fields so that Android restores them if the
         * fragment is recreated.
         */
        fun newInstance(sendUserId:Long,sendNickName:String):SendRedPacketDialogFragment{
            val fragment=SendRedPacketDialogFragment()
            fragment.arguments= Bundle().apply {
                putLong(IntentParamKey.USER_ID.name,sendUserId)
                putString(IntentParamKey.NICK_NAME.name,sendNickName)
            }
            return fragment
        }
    }

    private var mViewModel: SendRedPacketViewModel?=null
    private var mPlayerViewModel: PlayerViewModel?=null

    // The arguments are read first because prepareViews already prints the nickname, and queryPage
    // runs only after the observers are registered.
    override fun initViews() {
        mSendUserId= arguments?.getLong(IntentParamKey.USER_ID.name,0)?:0L
        mSendNickName= arguments?.getString(IntentParamKey.NICK_NAME.name)?:""
        prepareViews()
        prepareViewModel()
        prepareEvents()
        mViewModel?.queryPage()
    }

    private fun prepareViews() {
        v_bg.setViewBgDrawable(
            intArrayOf(GlobalUtils.formatColor("#FF4C4C"), GlobalUtils.formatColor("#FF2364")), 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM
        )
        v_bg_2.setViewBgDrawable("#FFF5E3", 6, ViewOperators.NONE)
        btn_send.setViewBgDrawable("#FFD630", 15, ViewOperators.NONE)
        // Lucky is the default packet type.
        selPacketType()
        // For example, nickname "Ann" and ID 42 display as "Ann（42）".
        tv_nickname.text="$mSendNickName（$mSendUserId）"
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(SendRedPacketViewModel::class.java)

        // Each page result moves the blessing text forward one step and stores the rules picture
        // URL that the explain button opens.
        mViewModel?.result?.observe(this, Observer {
            it?.run {
                getWishesWord(it.titles)
                mExplainUrl=it.rulePic
            }
        })

        // Once the server accepts the packet, the recipient is told through a private custom
        // message that carries the packet's redId, title and redType and the session user's ID. On
        // failure the dialog stays open with a toast. On success a fresh PrivateMessageBean is
        // posted to the player model and the dialog closes.
        mViewModel?.sendResult?.observe(this, Observer {
            it?.run {
                RongCloudManager.sendCustomMessage(mSendUserId.toString(),
                    null,
                    Conversation.ConversationType.PRIVATE,
                    "",
                    MessageActionBean().run {
                        this.redId = it.redId
                        this.title = it.title
                        this.redType = it.redType
                        this.msyType = 9.toString()
                        this.sendUserId = SessionUtils.getUserId().toString()
                        this.content = "[礼物红包]"
                        this
                    }) { isSuccess, message ->
                    if (!isSuccess) {
                        ToastUtils.show("红包发送失败，请稍后再试")
                    } else {
                        ToastUtils.show("红包发送成功")
                        mPlayerViewModel?.privateMessageView?.value = PrivateMessageBean()
                        dismiss()
                    }
                }
            }
        })
        // Any send error is reported as insufficient balance, with the typed amount re-parsed;
        // unparsable input is sent as 0 beans.
        mViewModel?.sendError?.observe(this, Observer {
            it?.run {
                var beanCount=0L
                try {
                    beanCount= et_beans_count.text.toString().toLong()
                }catch (e:Exception){
                    e.printStackTrace()
                }
                mPlayerViewModel?.notEnoughBalance?.value=NotEnoughBalanceBean(source = RechargeRuleQueryForm.SEND_GIFT,beans = beanCount)
            }
        })

        // Hides the spinner that is shown after confirming a send.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.run {
                loading_view.hide()
            }
        })

        // The PlayerViewModel is scoped to the activity, so the balance, programId and events are
        // shared with the player screen; the observer is still bound to this fragment's lifecycle.
        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)

            mPlayerViewModel?.balance_2?.observe(this@SendRedPacketDialogFragment, Observer {
                it?.run {
                    this@SendRedPacketDialogFragment.tv_bean.text= StringHelper.formatNumber(it)
                }
            })
        }
    }

    // Stays empty until a page result arrives, and the explain button ignores taps until then.
    private var mExplainUrl=""

    private fun prepareEvents() {
        //活动说明
        iv_explain.onClickNew {
            if(mExplainUrl.length>0){
                // A single ImageDialogFragment instance is reused across taps.
                mImageFragment=mImageFragment?:ImageDialogFragment()
                mImageFragment?.setParams(275f,149f,mExplainUrl,R.drawable.lm_common_shape_bg_rectangle_white_10,"活动规则说明")
                mImageFragment?.show(childFragmentManager,"ImageDialogFragment")
            }
        }

        // Tapping the balance posts an empty NotEnoughBalanceBean to the shared model.
        tv_bean.onClickNew {
            mPlayerViewModel?.notEnoughBalance?.value=NotEnoughBalanceBean()
        }

        // Tapping the type that is already selected does nothing; otherwise selection switches to
        // that type.
        iv_sel_1.onClickNew {
            if (iv_sel_1.isSelected) {

            } else {
                selPacketType()
            }
        }
        iv_sel_2.onClickNew {
            if (iv_sel_2.isSelected) {

            } else {
                selPacketType(false)
            }
        }
        //换一批
        btn_change.onClickNew {
            // Shows the next cached blessing; does nothing before the page result has loaded.
            mViewModel?.result?.value?.titles?.run {
                getWishesWord(this)
            }
        }
        //幸运礼物
        btn_lucky_list.onClickNew {
            // The gift list opens only when the loaded result has a gift map with this list.
            mViewModel?.result?.value?.giftMap?.includeLucky?.run {
                SendRedPacketGiftListDialogFragment.newInstance("幸运红包", this).show(childFragmentManager, "SendRedPacketGiftListDialogFragment")
            }
        }
        //普通礼物
        btn_normal_list.onClickNew {
            mViewModel?.result?.value?.giftMap?.excludeLucky?.run {
                SendRedPacketGiftListDialogFragment.newInstance("普通红包", this).show(childFragmentManager, "SendRedPacketGiftListDialogFragment")
            }
        }

        //发送
        btn_send.onClickNew {
            // Unparsable or empty input leaves 0, which the range check below rejects.
            var beanCount = 0L
            try {
                beanCount = et_beans_count.text.toString().toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only multiples of 100 from 100 to 200,000 pass: 300 passes, while 150 (remainder 50)
            // and 200,100 (over the limit) fail.
            if (beanCount>99 && beanCount<=200_000 && beanCount%100==0L) {
                if (mAlertDialog == null) {
                    // The confirm dialog is created once and reused; if the activity is gone, the
                    // click is dropped.
                    mAlertDialog = NewAlertDialog(activity ?: return@onClickNew, dissmissWhenTouchOutSide = true)
                }
                mAlertDialog?.apply {
                    setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                        ?.setPromptFirstText("发送礼物红包确认", 16f, R.color.black_333)
                        ?.setPromptSecondText(
                            Html.fromHtml(
                                "<font color='#333333'>确认给" + TextUtils.htmlEncode(if (mSendNickName.length >= 5) {
                                    StringBuilder().append(mSendNickName.substring(0, 4)).append("...").toString()
                                } else {
                                    mSendNickName
                                }) + "（ID$mSendUserId）<br>发送价值</font>" +
                                        "<font color='#F03E3E'>$beanCount</font>" +
                                        "<font color='#333333'>萌豆的礼物红包</font>"
                            )
                        )
                        ?.setPromptBtnCancel("取消", 16f, R.color.light_gray)
                        ?.setPromptBtnRight("确定", 16f, R.color.btn_color)
                }
                // The packet type follows iv_sel_1's selection. Without a programId the callback
                // returns before sendPacket, so no spinner appears.
                mAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = callback@{
                    mViewModel?.run {
                        val programId = mPlayerViewModel?.programId ?: return@callback
                        sendPacket(
                            programId,mSendUserId, beanCount, tv_wish_content.text.toString(), if (iv_sel_1.isSelected) {
                                "IncludeLucky"
                            } else {
                                "ExcludeLucky"
                            }
                        )
                    }
                    // The spinner is hidden again when finalStatus emits.
                    loading_view.show()
                }))
            } else {
                ToastUtils.show("输入萌豆额不符合规则，请重新输入")
                // Rejected amounts are cleared so the user starts over.
                et_beans_count.text.clear()
            }
        }
    }

    var mAlertDialog: NewAlertDialog? = null
    // Keeps the two type selectors mutually exclusive, so exactly one is selected after each call.
    private fun selPacketType(isLucky: Boolean = true) {
        if (isLucky) {
            iv_sel_1.isSelected = true
            iv_sel_2.isSelected = false
        } else {
            iv_sel_1.isSelected = false
            iv_sel_2.isSelected = true
        }
    }

    private var mImageFragment:ImageDialogFragment?=null


    //祝福语的索引
    private var mCurWishesIndex = -1

    // Cycles through the list: the index starts at -1, so the first call shows element 0, and the
    // next index wraps to 0 past the end. With three texts, successive calls show 0, 1, 2, 0. An
    // empty list clears the text and leaves the index alone.
    private fun getWishesWord(wishesWordList: ArrayList<String>) {
        if (wishesWordList.isEmpty()) {
            tv_wish_content.text = ""
            return
        }
        try {
            val wishesWord = run {
                if (++mCurWishesIndex < wishesWordList.size) {
                    return@run wishesWordList[mCurWishesIndex]
                } else {
                    mCurWishesIndex = 0
                    return@run wishesWordList[mCurWishesIndex]//默认索引设置为0
                }
            }

            tv_wish_content.text = wishesWord
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

    }

}
