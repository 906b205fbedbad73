/*
 * A lifecycle observer, given the ProgramFragment, that pauses the preview video on ON_PAUSE and
 * plays it again on ON_RESUME. It uses the URL the pager adapter is playing and removes itself on
 * ON_DESTROY.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.VideoPlayerManager

/**
 * 页面所在的Activity暂停时停止推荐位的试看视频，恢复时本页可见才继续播放
 */
class PrepareViewsObserver(private val fragment: ProgramFragment) : GenericLifecycleObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removes itself on destroy, so the lifecycle no longer holds this observer and,
            // through it, the fragment.
            source.lifecycle.removeObserver(this)
            return
        }
        // With no pager adapter, or no URL playing, pause and resume do nothing.
        val url = fragment.mPagerAdapterNew?.curPlayUrl ?: return
        when (event) {
            // The userVisibleHint check stops a page that is hidden in its pager from starting to
            // play when the activity resumes.
            Lifecycle.Event.ON_RESUME -> if (fragment.userVisibleHint) VideoPlayerManager.switchPlay(true, url)
            Lifecycle.Event.ON_PAUSE -> VideoPlayerManager.switchPlay(false, url)
            else -> {
            }
        }
    }
}
