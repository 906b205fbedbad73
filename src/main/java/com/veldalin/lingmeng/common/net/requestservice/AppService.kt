/*
 * Declares the Retrofit endpoints for app-level calls: news and start-ad lookups, event and
 * attribution reporting, sharing, SMS codes, login and logout. Each method posts its form object
 * as the request body to a path relative to the Retrofit base URL. It returns an RxJava Observable
 * of the Root-wrapped result, and the request runs only once that Observable is subscribed. The
 * interface keeps no state of its own.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.DebrisParams
import com.veldalin.lingmeng.common.bean.beans.FindNewsResult
import com.veldalin.lingmeng.common.bean.beans.ShareBean
import com.veldalin.lingmeng.common.bean.beans.StartAdsResult
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.bean.form.FindNewsForm
import com.veldalin.lingmeng.common.bean.form.GetValidCode
import com.veldalin.lingmeng.common.bean.form.HeartChatLoginForm
import com.veldalin.lingmeng.common.bean.form.HuaWeiForm
import com.veldalin.lingmeng.common.bean.form.InviteFriendsFrom
import com.veldalin.lingmeng.common.bean.form.MobileFastLoginForm
import com.veldalin.lingmeng.common.bean.form.MobileLoginForm
import com.veldalin.lingmeng.common.bean.form.NewQQOpenLoginForm
import com.veldalin.lingmeng.common.bean.form.NewWeixinOpenLoginForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.ShareDynamicFrom
import com.veldalin.lingmeng.common.bean.form.ShareForm
import com.veldalin.lingmeng.common.bean.form.StartAdsForm
import com.veldalin.lingmeng.common.bean.form.VoidForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface AppService {

    /**
     * 获取发现资讯
     */
    @POST("user/app/findNews")
    fun findNews(@Body form: FindNewsForm): Observable<Root<FindNewsResult>>

    /**
     * 上报操作指令
     */
    @POST("user/app/countLog")
    fun countLog(@Body from: CountLogForm): Observable<Root<VoidResult>>

    /**
     * 邀请好友
     */
    @POST("live/room/mini/sendShareMsg")
    fun sendShareMsg(@Body form: InviteFriendsFrom): Observable<Root<VoidResult>>


    /**
     * 注册分享动态
     */
    @POST("user/social/share")
    fun shareToDynamic(@Body form: ShareDynamicFrom): Observable<Root<VoidResult>>

    /**
     * 注册分享
     */
    @POST("live/share/save")
    fun shareToWorld(@Body form: ShareForm): Observable<Root<ShareBean>>

    /**
     * 华为应用商店备案包下载上报
     */
    @POST("user/ascribe/save")
    fun saveAscribe(@Body form: HuaWeiForm): Observable<Root<VoidResult>>

    /**
     * loginByMobile, loginByQQ, loginByWeixin, mobileQuickLogin and loginByHeartChat all decode
     * into NewSession, so a change to that type affects every login route.
     */
    @POST("user/acct/login/mobileV1")
    fun loginByMobile(@Body form: MobileLoginForm): Observable<Root<NewSession>>

    @POST("user/acct/login/qqV1")
    fun loginByQQ(@Body form: NewQQOpenLoginForm): Observable<Root<NewSession>>

    @POST("user/acct/login/weixinV1")
    fun loginByWeixin(@Body form: NewWeixinOpenLoginForm): Observable<Root<NewSession>>

    @POST("user/acct/login/mobileQuick")
    fun mobileQuickLogin(@Body form: MobileFastLoginForm): Observable<Root<NewSession>>

    /**
     * The result is an untyped fastjson JSONObject, so callers read fields by key, and a field
     * missing from the response shows up only when it is read, not when the body is parsed.
     */
    @POST("user/acct/login/getSmsCode")
    fun startGetValidCode(@Body form: GetValidCode): Observable<Root<JSONObject>>

    @POST("user/app/findStartAds")
    fun findStartAds(@Body form: StartAdsForm): Observable<Root<StartAdsResult>>

    /**
     * The default VoidForm() lets Kotlin callers omit the body. Java callers must pass one,
     * because interface default arguments are applied only at Kotlin call sites.
     */
    @POST("user/app/shieldWhiteAddress")
    fun shieldWhiteAddress(@Body form: VoidForm = VoidForm()): Observable<Root<DebrisParams>>

    /**
     * Takes a SessionForm, unlike the login calls, which take provider-specific forms and return a
     * NewSession.
     */
    @POST("user/acct/login/logout")
    fun logout(@Body form: SessionForm): Observable<Root<VoidResult>>

    @POST("user/acct/login/xinLiao")
    fun loginByHeartChat(@Body form: HeartChatLoginForm): Observable<Root<NewSession>>

    /**
     * Uses the same default-body pattern and DebrisParams result type as shieldWhiteAddress but a
     * different path, so two endpoints' responses are decoded into one class.
     */
    @POST("user/app/appSettings")
    fun getRongCloudKey(@Body form: VoidForm = VoidForm()): Observable<Root<DebrisParams>>

}
