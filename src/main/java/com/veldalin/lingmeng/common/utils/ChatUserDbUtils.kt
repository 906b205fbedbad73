/*
 * Writes chat users through the chatUser DAO, and each call starts its own Rx chain on the io
 * scheduler. Errors are only printed and callers get no completion signal, so a read right after a
 * call may not see the write yet.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * 数据库中跟用户信息有关的工具类
 */
object ChatUserDbUtils {

    /**
     * 更新用户
     */
    fun updateUser(users: List<ChatUser>) {
        // The subscriber ignores its emitted list and inserts users, which is the same reference.
        Single.just(users)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { cList ->
                            LingMengDatabase.getInstance()
                                    .chatUserDao()
                                    .insert(users)
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }

    /**
     * 更新全部用户
     */
    fun updateAllUser(users: List<ChatUser>) {
        // The users list must be mutable, because map extends it in place. Otherwise the error is
        // only printed and nothing is inserted, and when it succeeds the caller's list grows too.
        // Example: if the database holds friends A, B and C and users holds A and D, the insert
        // writes A, D, B and C, with B and C marked None.
        Single.just(users)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { cList ->
                    //数据库中有但新列表中没有的好友，状态改为None后一并入库
                    (cList as MutableList<ChatUser>).addAll(LingMengDatabase.getInstance()
                            .chatUserDao()
                            .queryAllFriendsByList().filter { u ->
                                users.filter { it.userId == u.userId }.isEmpty()
                            }.map { u ->
                                u.status = "None"
                                u
                            }.toList())
                }.subscribe(
                        { cList ->
                            LingMengDatabase.getInstance()
                                    .chatUserDao()
                                    .insert(users)
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }

    /**
     * 更新单个用户
     */
    fun updateSingleUser(user: ChatUser) {
        // Works like updateUser, but for one row.
        Single.just(user)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { cList ->
                            LingMengDatabase.getInstance()
                                    .chatUserDao()
                                    .insert(user)
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }

    fun getAllFriends() {
    }
}
