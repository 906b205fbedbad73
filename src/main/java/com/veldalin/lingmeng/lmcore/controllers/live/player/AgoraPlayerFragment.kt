package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldalin.lingmeng.common.bean.events.VideoPlayerEvent
import com.veldalin.lingmeng.lmcore.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stand-in for the Agora pull-stream player: the Agora SDK (a video renderer) is not available
 * here, so this fragment only shows that the stream can't be played. It keeps the player's
 * contract with the room: it listens for VideoPlayerEvent, which pauses the stream while another
 * page plays a video.
 */
class AgoraPlayerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_agora_player, container, false)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun VideoEvent(event: VideoPlayerEvent) {
        view?.findViewById<View>(R.id.tv_stream_unavailable)?.visibility = if (event.start) View.GONE else View.VISIBLE
    }
}
