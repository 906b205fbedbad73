/*
 * Declares the Retrofit POST endpoints for live programs. They cover home feeds by category,
 * follow, guard, manager and watch-history lists, search, reporting and recommending, follow-push
 * settings, province and youth-mode data, and newcomer gift and sign-in awards. Each method sends
 * its form as the request body and returns an Observable of a Root-wrapped result, which is
 * fetched on subscription. Some calls share a path: getProgramList and getProgramLiveInfoList are
 * declared identically, and watchList and queryMyWatchProgram both post a SessionForm to
 * listWatchedRecord but decode into different types.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AcceptAwardData
import com.veldalin.lingmeng.common.bean.beans.ActionData
import com.veldalin.lingmeng.common.bean.beans.AdolescentBean
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.bean.beans.GetAwardData
import com.veldalin.lingmeng.common.bean.beans.LiveFollowListData
import com.veldalin.lingmeng.common.bean.beans.NearbyData
import com.veldalin.lingmeng.common.bean.beans.NewGift
import com.veldalin.lingmeng.common.bean.beans.NewHomePageInfo
import com.veldalin.lingmeng.common.bean.beans.NewProgramOriginBean
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.ProvinceInfo
import com.veldalin.lingmeng.common.bean.beans.SearchInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AcceptAwardForm
import com.veldalin.lingmeng.common.bean.form.AwardFormNew
import com.veldalin.lingmeng.common.bean.form.CloseDownForm
import com.veldalin.lingmeng.common.bean.form.FollowPushForm
import com.veldalin.lingmeng.common.bean.form.LiveFollowForm
import com.veldalin.lingmeng.common.bean.form.NewKeyWordForm
import com.veldalin.lingmeng.common.bean.form.NewProgramForm
import com.veldalin.lingmeng.common.bean.form.RecommendForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.VoidForm
import com.veldalin.lingmeng.common.bean.form.WarnAuthorForm

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 说明： 关于直播节目的相关接口
 */
interface ProgramService {

    /**
     * 获取关注的直播
     */
    @POST("live/program/info/followLivingList")
    fun followLivingList(@Body form: LiveFollowForm): Observable<Root<LiveFollowListData>>

    /**
     * Defaults to an empty SessionForm() for Kotlin callers. It shares its result type with
     * followList, watchList and managerList, though it and managerList sit under user/acct/info
     * rather than live/program/info.
     */
    @POST("user/acct/info/guardList")
    fun guardList(@Body form: SessionForm = SessionForm()): Observable<Root<RootListLiveData<FollowPageInfo>>>

    /**
     *  获取关注与访问信息
     */
    @POST("live/program/info/followList")
    fun followList(@Body form: SessionForm): Observable<Root<RootListLiveData<FollowPageInfo>>>

    /**
     * Same path and form as queryMyWatchProgram below, but this decodes into a RootListLiveData of
     * FollowPageInfo instead of an ArrayList of ProgramLiveInfo. Editing either declaration leaves
     * the other unchanged.
     */
    @POST("live/program/info/listWatchedRecord")
    fun watchList(@Body form: SessionForm): Observable<Root<RootListLiveData<FollowPageInfo>>>

    /**
     * Posts the same SessionForm as guardList but has no default, so every caller passes the form
     * explicitly.
     */
    @POST("user/acct/info/managerList")
    fun managerList(@Body form: SessionForm): Observable<Root<RootListLiveData<FollowPageInfo>>>


    /**
     * 获取节目的列表、包、间(新接口)
     */
    @POST("live/program/info/list")
    fun getProgramList(@Body form: NewProgramForm): Observable<Root<NewHomePageInfo>>

    /**
     * Sends a NewKeyWordForm to the search path and decodes a bare ArrayList of
     * ProgramLiveIndexInfo, not the NewHomePageInfo that the list calls return.
     */
    @POST("live/program/info/search")
    fun queyProgramByAnchor(@Body form: NewKeyWordForm): Observable<Root<ArrayList<ProgramLiveIndexInfo>>>

    /**
     * 获取节目的列表、包、间(新接口)
     */
    @POST("live/program/info/list")
    fun getProgramLiveInfoList(@Body form: NewProgramForm): Observable<Root<NewHomePageInfo>>

    /**
     * 新版获取查看记录
     */
    @POST("live/program/info/listWatchedRecord")
    fun queryMyWatchProgram(@Body form: SessionForm): Observable<Root<ArrayList<ProgramLiveInfo>>>

    /**
     * 清空看过的记录
     */
    @POST("live/program/info/removeWatchedRecord")
    fun clearUserWatchList(@Body form: SessionForm): Observable<Root<VoidResult>>

    /**
     * 点击推荐表白
     */
    @POST("program/recommendProgram")
    fun recommendProgram(@Body form: RecommendForm): Observable<Root<VoidResult>>

    /**
     * 举报主播
     */
    @POST("program/warningAnchor")
    fun warningAnchor(@Body form: WarnAuthorForm): Observable<Root<VoidResult>>

    /**
     * 可能感兴趣的
     */
    @POST("live/program/info/guessLikeList")
    fun guessLikeList(@Body form: SessionForm): Observable<Root<List<ProgramLiveInfo>>>

    /**
     * 关注推送
     */
    @POST("live/program/info/changeFollowPush")
    fun changeFollowPush(@Body form: FollowPushForm): Observable<Root<VoidResult>>

    /**
     * 获取省份信息
     */
    @POST("live/program/home/queryProvince")
    fun queryProvince(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<ProvinceInfo>>>

    /**
     * 领取新人礼包
     */
    @POST("award/queryAwardWithNewUser")
    fun getNewcomerPackage(@Body sessionform: SessionForm): Observable<Root<ActionData>>

    /**
     * 主界面推荐(1v2)传id
     */
    @POST("live/program/home/listRecom")
    fun listRecom(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * 附近
     */
    @POST("live/program/home/listNearby")
    fun listNearby(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * 热门
     */
    @POST("live/program/home/listHot")
    fun listHot(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * 男主播(1v2)
     */
    @POST("live/program/home/listCustomRecom")
    fun listMan(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * 最新
     */
    @POST("live/program/home/listNew")
    fun listNew(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * Unlike listNearby, which takes a NewProgramForm and returns NewProgramOriginBean, this takes
     * only a SessionForm and decodes into NearbyData.
     */
    @POST("live/program/info/nearbyRecom")
    fun nearbyRecom(@Body form: SessionForm): Observable<Root<NearbyData>>

    /**
     * 同城
     */
    @POST("live/program/home/listSameCity")
    fun listSameCity(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>


    /**
     * 校园
     */
    @POST("live/program/home/listSchool")
    fun listSchool(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * 热门、精选...
     */
    @POST("live/program/home/listOther")
    fun listOther(@Body form: NewProgramForm): Observable<Root<NewProgramOriginBean>>

    /**
     * Like recommendProgram and warningAnchor, its path has no live/ prefix, so it resolves under
     * a different segment of the base URL than the live/program calls.
     */
    @POST("program/forceStopLiving")
    fun forceStopLiving(@Body form: CloseDownForm): Observable<Root<VoidResult>>

    /**
     * Sends an empty VoidForm() by default, as queryProvince and programs do, so Kotlin callers
     * can invoke it with no arguments.
     */
    @POST("live/program/home/searchPage")
    fun searchPage(@Body form: VoidForm = VoidForm()): Observable<Root<SearchInfo>>

    /**
     * 现金签到
     */
    @POST("award/acceptAward")
    fun acceptAward(@Body acceptAwardForm: AcceptAwardForm): Observable<Root<AcceptAwardData>>

    /**********************************未成年*****************************************/
    /**
     * 未成年模式
     */
    @POST("user/young/programs")
    fun programs(@Body form: VoidForm = VoidForm()): Observable<Root<AdolescentBean>>

    /*******************************************新人下载************************************************/

    /**
     * 检测用户领取新礼包情况
     */
    @POST("annualActivity/leadDownload/checkUserNewGift")
    fun checkUserNewGift(@Body form: AwardFormNew): Observable<Root<NewGift>>

    /**
     * 领取礼物接口
     */
    @POST("annualActivity/leadDownload/grantNewGiftCoin")
    fun grantNewGiftCoin(@Body form: AwardFormNew): Observable<Root<GetAwardData>>

}
