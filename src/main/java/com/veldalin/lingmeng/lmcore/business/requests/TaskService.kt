/*
 * Declares Retrofit POST endpoints for three reward areas: the moecoin task center and its boxes;
 * the welfare newcomer, growth and achievement tasks; and the user/task cash tasks with their
 * refreshable online boxes and income log. Each method returns an RxJava Observable of a Root
 * wrapper and sends its form as the request body. ReceiveTaskAwardForm serves five endpoints,
 * including achievement display. The two receiveBoxAward overloads differ only in parameter type:
 * a ReceiveBoxForm argument goes to user/moecoin/task/receiveBoxAward, and a ReceiveTaskAwardForm
 * argument goes to user/task/receiveBoxAward. The argument's static type alone therefore picks the
 * server path.
 */
package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.bean.beans.AchievementInfo
import com.veldalin.lingmeng.common.bean.beans.AchievementItem
import com.veldalin.lingmeng.common.bean.beans.CashTaskBean
import com.veldalin.lingmeng.common.bean.beans.GrowthInfo
import com.veldalin.lingmeng.common.bean.beans.NewFishTaskInfo
import com.veldalin.lingmeng.common.bean.beans.OnlineBoxItemBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveBoxBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveBoxForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveGrowForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveNewTaskAwardBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskAwardBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskAwardForm
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskBagBean
import com.veldalin.lingmeng.common.bean.beans.SingleIncomeBean
import com.veldalin.lingmeng.common.bean.beans.TaskBasicBean
import com.veldalin.lingmeng.common.bean.beans.UserAchieveForm
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.bean.form.VoidForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 *  任务
 */
interface TaskService {

    /** 任务中心2.0 */
    @POST("user/moecoin/task/taskCenterInfoV2")
    fun queryTaskCenterInfo(@Body body: DebrisForm): Observable<Root<TaskBasicBean>>

    /** 领取任务奖励 */
    @POST("user/moecoin/task/receiveTaskAward")
    fun receiveTaskAward(@Body body: ReceiveTaskAwardForm): Observable<Root<ReceiveTaskAwardBean>>

    /** 领取宝箱奖励 */
    @POST("user/moecoin/task/receiveBoxAward")
    fun receiveBoxAward(@Body body: ReceiveBoxForm): Observable<Root<ReceiveBoxBean>>

    /** 查询新手任务 */
    @POST("user/welfare/queryNewUserTask")
    fun queryNewUserTask(@Body body: VoidForm = VoidForm()): Observable<Root<NewFishTaskInfo>>

    /**
     * 领取新手任务奖励
     */
    @POST("user/welfare/receiveTaskAward")
    fun receiveNewFishTaskAward(@Body body: ReceiveTaskAwardForm): Observable<Root<ReceiveNewTaskAwardBean>>

    /** 查询成就任务  */
    @POST("user/welfare/queryAchievementTask")
    fun queryAchievementTask(@Body body: VoidForm = VoidForm()): Observable<Root<AchievementInfo>>

    /**
     * 查询已获得的成就
     */
    @POST("user/welfare/queryGotAchievement")
    fun queryGotAchievement(@Body body: UserAchieveForm): Observable<Root<List<AchievementItem>>>


    /**
     * 设置成就展示状态
     */
    @POST("user/welfare/saveAchievementShow")
    fun saveAchievementShow(@Body body: ReceiveTaskAwardForm): Observable<Root<VoidResult>>

    /**
     * 查询某个成就的详细信息
     */
    @POST("user/welfare/queryAchievementDetail")
    fun queryAchievementDetail(@Body body: UserAchieveForm): Observable<Root<AchievementBean>>

    /**
     * 查询新手专享成长任务
     */
    @POST("user/welfare/queryGrowthTask")
    fun queryGrowthTask(@Body body: VoidForm = VoidForm()): Observable<Root<GrowthInfo>>

    /**
     * 领取新手专享成长任务幸运抽奖(抽奖)
     */
    @POST("user/welfare/growthLottery")
    fun receiveGrowthTask(@Body body: ReceiveGrowForm): Observable<Root<ReceiveNewTaskAwardBean>>

    /**
     * 领取新人奖励接口
     */
    @POST("user/welfare/receiveNewerAward")
    fun receiveNewerAwardBox(@Body body: VoidForm = VoidForm()): Observable<Root<ReceiveTaskBagBean>>


    //  cash
    @POST("user/task/query")
    fun cashTask(@Body body: DebrisForm): Observable<Root<CashTaskBean>>

    /** 领取任务奖励 */
    @POST("user/task/receiveTaskAward")
    fun receiveCashTaskAward(@Body body: ReceiveTaskAwardForm): Observable<Root<VoidResult>>

    /** 服务器版刷新宝箱  */
    @POST("user/task/refreshBox")
    fun refreshBox(@Body body: DebrisForm): Observable<Root<java.util.ArrayList<OnlineBoxItemBean>>>

    /** 领取宝箱奖励 */
    @POST("user/task/receiveBoxAward")
    fun receiveBoxAward(@Body body: ReceiveTaskAwardForm): Observable<Root<String>>

    /**
     * The default is an EmptyForm, not the VoidForm that the other no-argument calls here use, so
     * incomeLog() can be called bare. Kotlin fills in that default before Retrofit builds the
     * request, so a body is still sent. The result is a plain List of SingleIncomeBean inside
     * Root, with no list wrapper around it.
     */
    @POST("user/task/incomeLog")
    fun incomeLog(@Body body: EmptyForm= EmptyForm()): Observable<Root<List<SingleIncomeBean>>>


}
