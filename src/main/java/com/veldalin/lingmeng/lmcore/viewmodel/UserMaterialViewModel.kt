/*
 * Fetches the achievements a user has already earned and publishes the list in achievementResult.
 * queryGotAchievement wraps userId in a UserAchieveForm, creates a TaskService through
 * Requests.create on every call, and passes that call with a subscriber to handleResponse, whose
 * block stores the received list.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.AchievementItem
import com.veldalin.lingmeng.common.bean.beans.UserAchieveForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.lmcore.business.requests.TaskService

//个人素材
class UserMaterialViewModel : BaseViewModel() {

    val achievementResult: MutableLiveData<List<AchievementItem>> by lazy { MutableLiveData<List<AchievementItem>>() }




    //查询已获得的成就
    fun queryGotAchievement(userId: Long) {
        handleResponse(Requests.create(TaskService::class.java).queryGotAchievement(UserAchieveForm(userId)),
            makeSubscriber<List<AchievementItem>> {
                achievementResult.value = it
            })
    }

}
