/*
 * Shows a settings panel for a live broadcaster as a dialog fragment, and forwards each choice to
 * activity-scoped view models as BottomActionBean values posted to LiveData. Setup has a fixed
 * order. The view models are fetched first. Then the launch arguments are copied into the rotate,
 * flashLight, mirror and sound fields, and initFragment paints the flashlight and microphone rows
 * from those fields. Toggle handlers flip a field, post an action, and repaint. Observers on the
 * view models push outside changes back into the fields and views, such as a reset to defaults or
 * the live-effect shield setting.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.zego

import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoViewModel
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlin.properties.Delegates

/**
 * Open so subclasses can reuse the panel; the view models and the alert dialog are protected for
 * that reason, and the Boolean fields hold the panel's current camera and audio state.
 */
open class PublishMoreSettingFragment : AbstractLiveFragment() {

    /**
     * The flashlight row is enabled only while this is false; the camera-switch handler flips it
     * on each press.
     */
    var rotate: Boolean = true
    var flashLight: Boolean = false
    var sound: Boolean = false

    protected var connectMicroViewModel: ConnectMicroViewModel? = null

    private var mVideoViewModel: VideoViewModel? = null

    /**
     * The observer runs after every assignment, even when the value does not change. It updates
     * the mirror row and posts a MIRROR action carrying the new value. Because it calls
     * requireView, it must only be assigned once the view exists.
     */
    var mirror: Boolean by Delegates.observable(false) { _, _, new ->
        requireView().findViewById<LinearLayout>(R.id.rl_mirror).isSelected = new
        if (new)
            requireView().findViewById<TextView>(R.id.tv_mirror).text = resources.getString(R.string.mirror_on)
        else
            requireView().findViewById<TextView>(R.id.tv_mirror).text = resources.getString(R.string.mirror_off)
        mVideoViewModel?.publishActionBeanData?.apply {
            value = BottomActionBean().apply {
                type = "MIRROR"
                actionValue = mirror
            }
        }
    }

    /**
     * Writes only into an existing arguments bundle and does nothing when arguments is null. The
     * new values reach the fields only when initParameters runs again.
     */
    fun setNewArgument(
        rotate: Boolean,
        flashLight: Boolean,
        mirror: Boolean,
        sound: Boolean,
        highlyVideo: Boolean
    ) {
        arguments?.apply {
            putBoolean(ROTATE, rotate)
            putBoolean(FLASHLIGHT, flashLight)
            putBoolean(MIRROR, mirror)
            putBoolean(SOUND, sound)
            putBoolean(HIGHLYVIDEO, highlyVideo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_more_settings
    }

    /**
     * Keeps the dialog size from customDialogSize and lets the live picture behind it show at full
     * brightness.
     */
    override fun setWindowConfig() {
        customDialogSize()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)// 取消背景变暗
    }

    /**
     * initViewModel must come before initParameters, because assigning mirror posts through
     * mVideoViewModel and that post is skipped while it is still null. initFragment must follow
     * initParameters so it paints the values just read. Shield settings are fetched only if none
     * are loaded yet, and the effect button starts selected until the observer corrects it.
     */
    override fun initViews() {
        requireView().findViewById<LinearLayout>(R.id.ll_root).setViewBgDrawable("#CC000000", 10, ViewOperators.TOP)
        initViewModel()
        initParameters()
        initFragment()
        initListener()
        if (playerViewModel?.shieldSetting_2?.value == null)
            playerViewModel?.getShieldSetting()
        requireView().findViewById<LinearLayout>(R.id.btn_effect)?.isSelected = true
    }

    /**
     * Fetches the view models again and registers fresh observers after the base class restores
     * the view.
     */
    override fun reCoverView() {
        super.reCoverView()
        initViewModel()
    }

    private fun initViewModel() {
        activity?.apply {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            connectMicroViewModel = ViewModelProviders.of(this).get(ConnectMicroViewModel::class.java)
            mVideoViewModel = ViewModelProviders.of(this).get(VideoViewModel::class.java)
        }
        // Acts as a one-shot reset signal. When true, it sets mirror to false, which posts MIRROR
        // false, and sets sound to true without posting SOUND. It then repaints and clears the
        // value to null, which the it?.apply guard ignores, so the reset fires only once.
        mVideoViewModel?.recoverDefaultState?.apply {
            observe(this@PublishMoreSettingFragment, Observer {
                it?.apply {
                    if (it) {
                        mirror = false
                        sound = true
                        initFragment()

                        mVideoViewModel?.recoverDefaultState?.value = null

                    }
                }
            })
        }
        // mIsShieldEffect records whether all effects are shielded, and the button shows as
        // selected when effects are on, which is the opposite flag.
        playerViewModel?.shieldSetting_2?.apply {
            observe(this@PublishMoreSettingFragment, Observer {
                it?.apply {
                    mIsShieldEffect = it.isShieldAll
                    requireView().findViewById<LinearLayout>(R.id.btn_effect)?.isSelected = !it.isShieldAll
                    if (it.isShieldAll)
                        requireView().findViewById<TextView>(R.id.tv_effect).text = "直播动效关"
                    else
                        requireView().findViewById<TextView>(R.id.tv_effect).text = "直播动效开"
                }
            })
        }
    }


    private fun initListener() {
        // Asks the host to open the chat input box, then closes this panel.
        requireView().findViewById<LinearLayout>(R.id.btn_public_chat).onClickNew {
            playerViewModel?.actionBeanData?.apply {
                value = BottomActionBean().apply {
                    type = "CHAT_INPUT_BOX"
                    actionValue = ""
                }
            }
            dismiss()
        }
        // If the flashlight is on while rotate is false, it is clicked off first, which posts
        // FLASH_LIGHT false. Example: with rotate=false and flashLight=true, flashLight becomes
        // false, then rotate becomes true, MIRROR true is posted, then SWITH_CAMERA true.
        requireView().findViewById<LinearLayout>(R.id.rl_rotate)?.onClickNew {
            if (!rotate && flashLight)
                requireView().findViewById<LinearLayout>(R.id.rl_publishlight)?.performClick()
            rotate = !rotate
            mirror = true
            mVideoViewModel?.publishActionBeanData?.apply {
                value = BottomActionBean().apply {
                    type = "SWITH_CAMERA"
                    actionValue = rotate
                }
            }
            initFragment()
        }
        // Does nothing while rotate is true, so the flashlight can only be toggled in the
        // rotate=false state.
        requireView().findViewById<LinearLayout>(R.id.rl_publishlight)?.onClickNew {
            if (!rotate) {
                flashLight = !flashLight
                mVideoViewModel?.publishActionBeanData?.apply {
                    value = BottomActionBean().apply {
                        type = "FLASH_LIGHT"
                        actionValue = flashLight
                    }
                }
                initFragment()
            }
        }
        // The mirror delegate does the view update and posts the action itself.
        requireView().findViewById<LinearLayout>(R.id.rl_mirror)?.onClickNew {
            mirror = !mirror
        }
        requireView().findViewById<LinearLayout>(R.id.rl_sound)?.onClickNew {
            sound = !sound
            mVideoViewModel?.publishActionBeanData?.apply {
                value = BottomActionBean().apply {
                    type = "SOUND"
                    actionValue = sound
                }
            }
            initFragment()
        }
        // Posts two values to the same LiveData in order: first one that marks the settings panel
        // closed, then CLOSE.
        requireView().findViewById<LinearLayout>(R.id.rl_close)?.onClickNew {
            playerViewModel?.actionBeanData?.apply {
                value = BottomActionBean("ANCHOR_MORE_SETTING").apply {
                    actionValue = false
                }
            }
            playerViewModel?.actionBeanData?.apply {
                value = BottomActionBean("CLOSE")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.rl_pk)?.onClickNew {
            // A null inMicro counts as not connected, because only an explicit true blocks the PK
            // entry.
            if (connectMicroViewModel?.inMicro?.value != true) {
                playerViewModel?.actionBeanData?.apply {
                    value = BottomActionBean("ANCHOR_MORE_SETTING").apply {
                        actionValue = false
                    }
                }

                connectMicroViewModel?.createPkShow?.value = true
            } else {
                ToastUtils.show(resources.getString(R.string.create_pk_inmicro))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.rl_accompany)?.onClickNew {
        }
        requireView().findViewById<LinearLayout>(R.id.rl_contact_each_other)?.onClickNew {
            // Opens the connect-mic entry unless a PK is running; a null inPk also lets it
            // through.
            if (connectMicroViewModel?.inPk?.value != true) {
                playerViewModel?.actionBeanData?.apply {
                    value = BottomActionBean("ANCHOR_MORE_SETTING").apply {
                        actionValue = false
                    }
                }
                connectMicroViewModel?.createConnectShow?.value = true
            } else {
                ToastUtils.show(resources.getString(R.string.connnect_micro_inpk))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llMoreFull)?.onClickNew {
            activity?.apply {
                // The dialog is built on first use and reused after that, so its texts and colours
                // are set only once.
                mNewAlertDialog = mNewAlertDialog ?: NewAlertDialog(this)
                    .setDialogBg(R.drawable.bg_check_phone_alertview)
                    .setPromptFirstText("提示", 16f, R.color.color_black03, false)
                    .setPromptSecondText("确认切换至横屏吗？", 16f, R.color.color_black03)
                    .setPromptBtnCancel("取消", null, R.color.black_333, false)
                    .setPromptBtnRight(null, null, R.color.black_333, false)

                mNewAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(
                    onRight = {
                        if (connectMicroViewModel?.inPk?.value == true) {
                            ToastUtils.show(GlobalUtils.getString(R.string.attention_switch_pk))
                            return@NewAlertDialogCallback
                        }
                        if (connectMicroViewModel?.inMicro?.value == true) {
                            ToastUtils.show(GlobalUtils.getString(R.string.attention_switch_connect))
                            return@NewAlertDialogCallback
                        }
                        playerViewModel?.actionBeanData?.apply {
                            // Asks the host to switch to landscape, given as "HP", then closes the
                            // panel.
                            value = BottomActionBean("SWITCH_SCREEN", "HP")
                        }
                        dismiss()
                    }
                ))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_effect).onClickNew {
            // Sends the inverse of the current shield flag. The button's look changes only when
            // the shieldSetting_2 observer receives a value, not here.
            playerViewModel?.parseStringAndSave(ShieldSettingBean().apply { isShieldAll = !mIsShieldEffect })
        }
    }

    /**
     * True when all live effects are shielded. It stays false until the shieldSetting_2 observer
     * delivers a value.
     */
    private var mIsShieldEffect = false

    fun initParameters() {
        // The !! throws if the fragment has no arguments, for example when it was not made through
        // newInstance. Keys that are missing read as false. Assigning mirror here also posts a
        // MIRROR action.
        arguments!!.apply {
            rotate = getBoolean(ROTATE)
            flashLight = getBoolean(FLASHLIGHT)
            mirror = getBoolean(MIRROR)
            sound = getBoolean(SOUND)
        }
    }

    /**
     * Repaints only the flashlight and sound rows, since the mirror row is kept current by its own
     * delegate. Example: with rotate=true and flashLight=true, the flashlight row is not
     * activated, not selected, and reads as off.
     */
    fun initFragment() {
        /**翻转镜头关闭闪光灯*/
        requireView().findViewById<LinearLayout>(R.id.rl_publishlight)?.isActivated = !rotate
        requireView().findViewById<LinearLayout>(R.id.rl_publishlight)?.isSelected = if (!rotate) flashLight else false
        requireView().findViewById<TextView>(R.id.tv_publishlight)?.text = if (!rotate && flashLight) {
            // context!! throws if the fragment is detached, so this must only run while it is
            // attached.
            context!!.resources.getString(R.string.flashlight_on)
        } else {
            context!!.resources.getString(R.string.flashlight_off)
        }


        requireView().findViewById<LinearLayout>(R.id.rl_sound)?.isSelected = sound
        requireView().findViewById<TextView>(R.id.tv_sound)?.text = if (sound) {
            context!!.resources.getString(R.string.microphone_on)
        } else {
            context!!.resources.getString(R.string.microphone_off)
        }


    }

    /**
     * Every way of closing the panel, including dismiss calls in the handlers, reports the panel
     * as closed to the host.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        playerViewModel?.actionBeanData?.apply {
            value = BottomActionBean("ANCHOR_MORE_SETTING").apply {
                actionValue = false
            }
        }
    }

    protected var mNewAlertDialog: NewAlertDialog? = null
    /**
     * ViewModel view层和逻辑层数据共享
     */
    protected var playerViewModel: PlayerViewModel? = null


    /**
     * These keys are shared by newInstance, setNewArgument and initParameters, so the three stay
     * in step only while they all use these names.
     */
    companion object {
        private var ROTATE = "ROTATE"
        private var FLASHLIGHT = "FLASHLIGHT"
        private var MIRROR = "MIRROR"
        private var SOUND = "SOUND"
        private var HIGHLYVIDEO = "HIGHLYVIDEO"

        fun newInstance(
            rotate: Boolean,
            flashLight: Boolean,
            mirror: Boolean,
            sound: Boolean,
            highlyVideo: Boolean
        ): PublishMoreSettingFragment {
            // Writes all five flags so that initParameters never finds a null bundle on an
            // instance created here.
            val fragment = PublishMoreSettingFragment()
            val args = Bundle()
            args.putBoolean(ROTATE, rotate)
            args.putBoolean(FLASHLIGHT, flashLight)
            args.putBoolean(MIRROR, mirror)
            args.putBoolean(SOUND, sound)
            args.putBoolean(HIGHLYVIDEO, highlyVideo)
            fragment.arguments = args
            return fragment
        }
    }
}
