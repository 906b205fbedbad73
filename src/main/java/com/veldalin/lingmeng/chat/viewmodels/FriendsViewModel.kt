/*
 * Keeps the friend list shown on screen in step with the local database and sends friend deletions
 * and friend-request-count queries to the server. getFriendsFromDb subscribes to a database query
 * on an IO thread and pushes each emitted list into userListData on the main thread. deleteUser
 * uses that same userListData to find the rows to update after a successful delete, so it depends
 * on getFriendsFromDb having delivered a list first. The database subscription is held in
 * userDisposable and disposed in onCleared.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FriendRequestCountBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.form.UserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ChatUserDbUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FriendsViewModel : BaseViewModel() {

    val userListData: MutableLiveData<List<ChatUser>> by lazy {
        MutableLiveData<List<ChatUser>>()
    }

    val friendRequest: MutableLiveData<FriendRequestCountBean> by lazy {
        MutableLiveData<FriendRequestCountBean>()
    }

    private var userDisposable: Disposable? = null

    fun getFriendsFromDb() {
        // The subscription is stored so that onCleared can dispose it. Query errors are only
        // printed, and userListData keeps its last value.
        userDisposable = LingMengDatabase.getInstance().chatUserDao().queryAllFriends().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                userListData.value = it
            }, {
                it.printStackTrace()
            })


    }

    fun deleteUser(ids: List<Long>) {
        var ss: String? = null
        // Joins the ids into one comma-separated string. For example, [3, 7] builds "3,7," and
        // then loses the trailing comma to become "3,7".
        val str = StringBuffer()
        ids.forEach {
            str.append(it).append(",")
        }
        // An empty id list leaves ss null, so the let block below is skipped and no request is
        // sent.
        if (str.isNotEmpty()) {
            ss = str.deleteCharAt(str.length - 1).toString()
        }
        val userService = Requests.create(UserService::class.java)
        ss?.let {
            val observable = userService.delFriend(UserForm(it))
            val subscriber = makeSubscriber<VoidResult> {
                val usersStatus = arrayListOf<ChatUser>()
                // Only users already present in userListData are marked. If it holds no value,
                // updateUser receives an empty list.
                userListData.value?.forEach {user->
                    if (ids.contains(user.userId)) {//该用户已经被删除
                        // Deleted friends keep their row but get status "None" instead of being
                        // removed.
                        user.status="None"
                        usersStatus.add(user)
                    }
                }
                ChatUserDbUtils.updateUser(usersStatus)
            }.ifError {
                // Unlike createChatRoom, this shows a message for any ResponseError, not only code
                // 501.
                if (it is ResponseError) {
                    ToastUtils.show(it.message)
                }
            }.withSpecifiedCodes(501)
            handleResponse(observable, subscriber)
        }
    }

    fun getFriendCount() {
        // A new UserService is created on each call rather than kept in a field.
        val userService = Requests.create(UserService::class.java)
        val observable = userService.queryFriendCount()
        val subscriber = makeSubscriber<FriendRequestCountBean> {
            friendRequest.value = it
        }
        handleResponse(observable, subscriber)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the database query from pushing lists into userListData after the view model is
        // gone.
        userDisposable?.dispose()
    }

}
