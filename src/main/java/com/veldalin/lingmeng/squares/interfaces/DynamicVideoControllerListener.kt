/*
 * Callbacks a video item raises for follow, like, comment, share, avatar and live clicks, and for
 * playback left unfinished on detach, each keyed by program, video or user ids.
 */
package com.veldalin.lingmeng.squares.interfaces

interface DynamicVideoControllerListener {

    /**
     * 关注点击
     */
    fun onAttentionClick(programId: Long)

    /**
     * 点赞，videoId 动态ID，type点赞取消点赞
     */
    fun onLikeClick(programId: Long, videoId: Long, type: Int)

    /**
     * 评论
     */
    fun onComment(videoId: Long)

    /**
     * 分享
     * @param videoId 动态ID
     */
    fun onShareClick(programId: Long, videoId: Long)

    /**
     * 头像点击
     */
    fun onHeaderClick(userId: Long)

    /**
     * 正在直播中点击
     */
    fun onLivingClick(programId: Long)

    /**
     * 视频播放没播完就切了
     */
    fun onViewDetach(videoId: Long, time: Long)
}
