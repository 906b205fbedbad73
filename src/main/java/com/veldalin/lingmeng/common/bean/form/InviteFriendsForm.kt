package com.veldalin.lingmeng.common.bean.form

/**
 * 分享邀请好友
 */
class  InviteFriendsForm(
   //分享入口：INVITE_FRIENDS_ENTRY：邀请好友，SHARE_PROGRAM_ENTRY：节目分享，SHARE_VIDEO_ENTRY：视频分享，SHARE_STAR_CIRCLE_ENTRY：星圈发帖分享，SHARE_STAR_CIRCLE_COMMENT_ENTRY：星圈评论分享，SHARE_FEED_ENTRY：动态分享，SHARE_FEED_COMMENT_ENTRY：动态评论分享，SHARE_PROGRAM_DYNAMIC：节目预告，SHARE_VIDEO_DYNAMIC：视频预告，SHARE_FEED_DYNAMIC：动态预告
   var  enterType:String?=null
)
