/*
 * Reads and writes the current session user's balance through the balance DAO, keyed by
 * SessionUtils.getUserId(). Reads return a Flowable or null, and writes run in the background with
 * errors only printed.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.bean.beans.tables.Balance
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * 余额
 */
object BalanceUtils {

    /**
     * 获得余额
     */
    val balance: Flowable<Balance>?
        @JvmName("balanceValue") get() = getBalance()

    /**
     * Returns null instead of a Flowable when the user id is 0, so callers must null-check before
     * subscribing.
     */
    fun getBalance(): Flowable<Balance>? {
        val data: Flowable<Balance>
        val userId = SessionUtils.getUserId()
        data = if (userId == 0) {
            return null
        } else {
            LingMengDatabase.getInstance().balanceDao().getBalance(userId)
        }
        return data
    }

    /**
     * 保存余额
     */
    fun saveBalance(bean: Long) {
        val systemConfigBean = SessionUtils.getUserId()
        if (systemConfigBean > 0) {
            // This insert runs on the io scheduler and nothing waits for it. Nothing is saved for
            // ids of 0 or below.
            Completable.fromAction {
                        LingMengDatabase.getInstance().balanceDao().insert(Balance(systemConfigBean, bean))
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            {
                            },
                            {
                                it.printStackTrace()
                            }
                    )
        }
    }
}
