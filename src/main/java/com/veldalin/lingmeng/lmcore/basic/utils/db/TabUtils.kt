/*
 * Replaces the stored home category tabs: on subscribe every existing tab row is deleted, then
 * each category gets the tab's latest category version copied in and the list is inserted, all on
 * the computation scheduler.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.db

import com.veldalin.lingmeng.common.bean.beans.HomePageTab
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.utils.ULog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object TabUtils {

    /**
     * @param homeTab 保存分类标签
     */
    fun addTabs(homeTab: HomePageTab?) {
        // A null homeTab does nothing, so the stored tabs stay as they are.
        homeTab?.run {
            Observable.just(this)
                .doOnSubscribe {
                    //保存前清空之前的全部数据
                    LingMengDatabase.getInstance().tabDao().deleteAllTab()
                }
                .subscribeOn(Schedulers.computation())
                .map { tab ->
                    tab.homeCategories?.onEach {
                        it.latestHomeCategoryVersion = tab.latestHomeCategoryVersion
                    }
                }
                .subscribe({
                    ULog.i("DXC  保存数据  $it")
                    LingMengDatabase.getInstance().tabDao().insert(it!!)
                }, { it.printStackTrace() })
        }
    }

}
