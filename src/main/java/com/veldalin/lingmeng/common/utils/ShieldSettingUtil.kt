/*
 * Reads and stores the current user's shield setting in the local database, keyed by the session
 * user id; reads run on the caller's thread, saves on the RxJava io scheduler.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase

import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object ShieldSettingUtil {
    fun getShieldSetting(): ShieldSettingBean? {
        val userId = SessionUtils.getUserId()
        return if (userId == 0) null else LingMengDatabase.getInstance().shieldDao().getSetting(userId)
    }

    fun saveShieldSetting(bean: ShieldSettingBean) {
        if (!SessionUtils.getIsRegUser()) return
        // Mutates the caller's bean so the stored row belongs to the session user.
        bean.userId = SessionUtils.getUserId()
        Completable.fromAction(Action { LingMengDatabase.getInstance().shieldDao().insert(bean) })
                .subscribeOn(Schedulers.io())
                .subscribe(Action { }, Consumer<Throwable> { it.printStackTrace() })
    }
}
