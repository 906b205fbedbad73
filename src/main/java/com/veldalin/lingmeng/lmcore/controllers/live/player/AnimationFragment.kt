/*
 * When its view is created, the fragment fetches the activity-scoped view models, so they are
 * shared with the other fragments in the room. It observes the player's layout-refresh signal and
 * registers processors for PK results and the end of PK guessing with MessageProcessor. A PK
 * result reaching showPKResult is first published on the shared PkResultViewModel and then shown
 * in PKResultDialog as a child dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.trello.rxlifecycle3.components.support.RxFragment
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PKPropNotifyDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PKResultDialog
import com.veldalin.lingmeng.lmcore.viewmodel.PKViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkGuessViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkResultViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 直播间的视频层：拉流画面的容器和连麦 PK 的麦位，处理 PK 结果和竞猜结束的消息
 */
class AnimationFragment : RxFragment() {

    /**
     * These nullable view models stay null until onViewCreated runs.
     */
    var playerViewModel: PlayerViewModel? = null
    var connectMicroViewModel: ConnectMicroViewModel? = null
    var pkGuessViewModel: PkGuessViewModel? = null
    /**
     * Lateinit: assigned in onViewCreated, so reading it before the view exists throws.
     */
    lateinit var PKViewModel: PKViewModel
    lateinit var pkMainViewModel: PkMainViewModel
    var mPKPropNotifyDialog: PKPropNotifyDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_animation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        connectMicroViewModel = ViewModelProviders.of(activity).get(ConnectMicroViewModel::class.java)
        pkGuessViewModel = ViewModelProviders.of(activity).get(PkGuessViewModel::class.java)
        // The class is named in full because the property PKViewModel has the same simple name.
        // The qualified form refers to the type rather than to the property.
        PKViewModel = ViewModelProviders.of(activity).get(com.veldalin.lingmeng.lmcore.viewmodel.PKViewModel::class.java)
        pkMainViewModel = ViewModelProviders.of(activity).get(PkMainViewModel::class.java)
        // Observed with viewLifecycleOwner, so the observer is dropped when the view is destroyed,
        // not only when the fragment is.
        playerViewModel?.refreshLayout?.observe(viewLifecycleOwner, RefreshStateObserver(this))
        // The PK result processor holds this fragment.
        MessageProcessor.registerEventProcessor(PkResultProcessor(this))
        MessageProcessor.registerEventProcessor(PkGuessEndProcessor())
    }

    /**
     * PK 结果面板
     */
    fun showPKResult(data: PKResultEvent) {
        // The dialog draws the result when this reaches its observer (its list exists by then)
        ViewModelProviders.of(requireActivity()).get(PkResultViewModel::class.java).updatePkResult(data)
        val dialog = PKResultDialog()
        dialog.setData(data)
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "PKResultDialog")
    }

    /**
     * 横竖屏切换后重新排布视频容器
     */
    fun refreshLayout() {
        // The safe call makes this a no-op while the view is not created or is already destroyed.
        view?.findViewById<View>(R.id.playerContainer)?.requestLayout()
    }
}
