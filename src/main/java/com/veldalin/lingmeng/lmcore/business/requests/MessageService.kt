/*
 * Declares Retrofit POST endpoints under user/msgCenter for listing activity, announcement and
 * system messages, checking for new ones and marking them read. All of these calls take a
 * MessageForm except the bubble-cover query, which defaults to an empty VoidForm so that callers
 * may omit its body.
 */
package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.message.ActMessageBean
import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.bean.beans.message.NewMessageBean
import com.veldalin.lingmeng.common.bean.form.MessageForm
import com.veldalin.lingmeng.common.bean.form.VoidForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MessageService {
    /**
     *   queryActMsgList 查询 活动与公告
     */
    @POST("user/msgCenter/queryActManagerMsgList")
    fun queryActMsgList(@Body body: MessageForm): Observable<Root<RootListLiveData<MessageBean>>>

    /**
     *  系统消息 系统通知 利用全服通知
     */
    @POST("user/msgCenter/queryMsgList")
    fun queryMsgList(@Body body: MessageForm): Observable<Root<RootListLiveData<MessageBean>>>

    /**
     *  活动与公告 第一个页面 气泡封面消息
     */
    @POST("user/msgCenter/queryActMsg")
    fun queryActMsg(@Body body: VoidForm = VoidForm()): Observable<Root<java.util.ArrayList<ActMessageBean>>>

    /**
     *  查询新消息
     */
    @POST("user/msgCenter/queryNewMsg")
    fun queryNewMsg(@Body body: MessageForm): Observable<Root<NewMessageBean>>

    /**
     * Shares MessageForm with the list and new-message queries and returns only a VoidResult, so
     * no message data comes back from it.
     */
    @POST("user/msgCenter/updateReadTime")
    fun updateReadTime(@Body body: MessageForm): Observable<Root<VoidResult>>
}
