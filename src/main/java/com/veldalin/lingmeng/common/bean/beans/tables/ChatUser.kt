package com.veldalin.lingmeng.common.bean.beans.tables

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore

import com.veldalin.lingmeng.common.utils.SessionUtils

import kotlinx.android.parcel.Parcelize

/**
 * A user shown in the chat pages (friends list, conversations, chat rooms), cached in the ChatUser
 * table (LingMengDatabase). Rows are kept per local account: mineUserId is the logged-in user who
 * holds the row, and every read of ChatUserDao is scoped by it. The fields after firstSight come
 * with the user's card from the server and are not stored.
 */
@Parcelize
@Entity(primaryKeys = ["userId", "mineUserId"])
data class ChatUser(
    var headPic: String = "",
    var nickname: String = "",
    var userId: Long = 0L,
    var userLevel: Int = 0,
    var status: String = "",//Normal：好友；None：已不是好友
    var anchorLevel: Int = 0,
    var userType: String = "",
    var programId: Long = 0L,
    var mySign: String = "",
    var royalLevel: Int = 0,
    var nickcolor: String = "",
    var pinyin: String = "",
    var mineUserId: Int = SessionUtils.userId,
    var royalPic: String = "",
    var royalSmallPic: String = "",
    var firstSight: Boolean = false,
    @Ignore var gender: String = "",
    @Ignore var mobile: String = "",
    @Ignore var bgPic: Int = 0,
    @Ignore var identifier: String = "",
    @Ignore var nickcolorName: String = "",
    @Ignore var showStatus: String = "",
    @Ignore var livingCity: String = "",
    @Ignore var age: Int = 0,
    @Ignore var constellation: String = "",
    @Ignore var anchorPicList: ArrayList<String>? = null,
    @Ignore var sel: Boolean = false//好友列表编辑时是否选中
) : Parcelable
