/*
 * Declares the two Retrofit POST calls that list users in a chat room. Each returns an Observable
 * whose request runs on subscription.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.ChatRoomForm
import com.veldalin.lingmeng.common.bean.form.ChatRoomUserForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * listRoomUser takes a ChatRoomUserForm and decodes into OnlineLiveData, while listRoomRoyalUser
 * takes a ChatRoomForm and decodes into RootListLiveData, both holding RoomUserInfo.
 */
interface ChatRoomService{

    /**
     * 新版查看房间在线用户列表
     */
    @POST("user/chatroom/basic/listRoomUserV1")
    fun listRoomUser(@Body form: ChatRoomUserForm): Observable<Root<OnlineLiveData<RoomUserInfo>>>

    /**
     * 查房间贵族在线用户列表
     */
    @POST("user/chatroom/basic/listRoomRoyalUser")
    fun listRoomRoyalUser(@Body form: ChatRoomForm): Observable<Root<RootListLiveData<RoomUserInfo>>>

}
