/*
 * Declares Retrofit POST endpoints for an interactive question session: start it, fetch the next
 * question, reveal an answer, save the user's answer and end it. Each call returns an RxJava
 * Observable of a Root wrapper, and the request is sent only when that Observable is subscribed.
 */
package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.AnswerBean
import com.veldalin.lingmeng.common.bean.beans.Question
import com.veldalin.lingmeng.common.bean.beans.QuestionStartBean
import com.veldalin.lingmeng.common.bean.beans.SaveAnswerBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.QuestionAnswerForm
import com.veldalin.lingmeng.common.bean.form.QuestionSubmitForm
import com.veldalin.lingmeng.common.bean.form.SessionForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface InterestingService {

    /**
     * Carries no payload beyond the Root wrapper's VoidResult.
     */
    @POST("interesting/questionEnding")
    fun questionEnding(@Body body: SessionForm): Observable<Root<VoidResult>>

    @POST("interesting/questionShowAnswer")
    fun questionShowAnswer(@Body form: QuestionAnswerForm): Observable<Root<AnswerBean>>

    @POST("interesting/questionShowNext")
    fun questionShowNext(@Body body: SessionForm): Observable<Root<Question>>

    /**
     * Takes the same SessionForm body as questionShowNext and questionEnding.
     */
    @POST("interesting/questionStarting")
    fun questionStarting(@Body body: SessionForm): Observable<Root<QuestionStartBean>>

    @POST("interesting/saveUserAnswer")
    fun saveUserAnswer(@Body body: QuestionSubmitForm): Observable<Root<SaveAnswerBean>>
}
