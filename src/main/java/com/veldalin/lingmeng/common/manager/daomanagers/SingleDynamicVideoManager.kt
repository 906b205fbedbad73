/*
 * Keeps the SingleDynamicVideo rows of LingMengMemoryDataBase in step with follow, like, list-load
 * and home-page changes. Each method wraps its DAO work in an RxJava Completable or Observable,
 * runs it on the computation scheduler and subscribes at once, so callers return before the write
 * happens and failures are only printed. Most updates read the matching rows, change fields and
 * write them back with dao.insert. The home-page marker "USER_HOME_PAGE" is kept as one
 * comma-separated part of a video's type; updateVideoList adds it and removeHomePage strips it,
 * reusing updateVideoList to save the stripped rows.
 */
package com.veldalin.lingmeng.common.manager.daomanagers

import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object SingleDynamicVideoManager {

    /**
     * Sets followStatus on every stored video of the given programId, then writes the whole list
     * back.
     */
    fun changeSubscribe(programId: Long, subscrie: Boolean) {
        Completable.fromAction {
            val dao = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao()
            val videosByProgramID = dao.getVideosByProgramID(programId)
            videosByProgramID.forEach {
                it.followStatus = subscrie
            }
            dao.insert(videosByProgramID)
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    ULog.i("KLM  数据库更新成功by关注")
                }, { it.printStackTrace() })
    }

    /**
     * The count moves by one per call whatever praiseStatus was before, e.g. praiseNum 5 becomes 6
     * for like=true and 4 for like=false.
     */
    fun changeLike(videoId: Long, like: Boolean) {
        Completable.fromAction {
            val dao = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao()
            val videoByVideoID = dao.getVideoByVideoID(videoId)
            videoByVideoID.forEach {
                it.praiseStatus = like
                if (like) {
                    it.praiseNum = it.praiseNum + 1L
                } else {
                    it.praiseNum = it.praiseNum - 1L
                }
            }
            dao.insert(videoByVideoID)
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    ULog.i("KLM  数据库更新成功by点赞")
                }, { it.printStackTrace() })
    }

    /**
     * The tagging in map runs on the computation thread, and so does the insert, since no
     * observeOn is set.
     */
    fun updateVideoList(list: ArrayList<SingleDynamicVideo>, refresh: Boolean, owner: Boolean, fromHomepage: Boolean = false) {
        Observable.just(list)
                .subscribeOn(Schedulers.computation())
                .map {

                    it.forEach { video ->
                        if (owner) {
                            video.owner = 1
                        }
                        // Tag home page videos, appending the tag to the type already stored for the video
                        if (fromHomepage) {
                            // replace stays true only when no stored row shares this videoId; the
                            // incoming type is then overwritten with the bare tag. With a stored
                            // type "VIDEO" the result is "VIDEO,USER_HOME_PAGE"; if the stored
                            // type already has the tag, video.type is left as it arrived.
                            var replace = true
                            // The whole table is read again for each incoming video.
                            val videos = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().getAllVideoData()
                            for (item in videos) {
                                if (item.videoId == video.videoId) {
                                    if (!item.type.contains("USER_HOME_PAGE")) {
                                        video.type = "${item.type},USER_HOME_PAGE"
                                    }
                                    replace = false
                                    break
                                }
                            }
                            if (replace) {
                                video.type = "USER_HOME_PAGE"
                            }
                        }
                    }
                    it
                }
                .subscribe({ tempList ->
                    val instance = LingMengMemoryDataBase.getInstance()
                    // With refresh, the delete and the insert share one transaction: if insert
                    // throws, setTransactionSuccessful is skipped and endTransaction in finally
                    // rolls the deletion back too.
                    try {
                        instance.beginTransaction()
                        if (refresh) {
                            LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().deleteAllVideos()
                        }
                        val dao = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao()
                        dao.insert(tempList)
                        instance.setTransactionSuccessful()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        instance.endTransaction()
                    }
                }, { it.printStackTrace() })
    }

    fun deleteExcept(videoId: Long) {
        Completable.fromAction {
            LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().deleteAllVideosExcept(videoId)
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                }, { it.printStackTrace() })
    }

    fun deleteAll() {
        Completable.fromAction {
            LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().deleteAllVideos()
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                }, { it.printStackTrace() })
    }

    fun removeHomePage() {
        Completable.fromAction {
            val dao = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao()
            // Rows whose type is exactly the tag are deleted by id; rows with other parts keep
            // those parts and are saved again.
            val vodeosByType = dao.getVodeosByType("USER_HOME_PAGE")
            val removeList = arrayListOf<Long>()
            val updateList = arrayListOf<SingleDynamicVideo>()
            vodeosByType.forEach {
                val type = it.type
                if (type == "USER_HOME_PAGE") {
                    removeList.add(it.videoId)
                } else if (type.contains("USER_HOME_PAGE")) {
                    // "VIDEO,USER_HOME_PAGE" becomes "VIDEO".
                    it.type = type.split(",").filter { part -> part.isNotEmpty() && part != "USER_HOME_PAGE" }.joinToString(",")
                    updateList.add(it)
                }
            }
            dao.deleteVideoByData(removeList)
            // refresh=false keeps the table, and owner=false with fromHomepage=false keeps the new
            // types from being retagged. This starts its own asynchronous work, so this
            // Completable finishes before those rows are saved.
            updateVideoList(updateList, false, false, false)

        }
                .subscribeOn(Schedulers.computation())
                .subscribe({

                }, { it.printStackTrace() })
    }

    /**
     * Copies bean into each stored row with the same videoId via replaceData; if no row has that
     * id the list is empty and bean is not added.
     */
    fun update(bean: SingleDynamicVideo) {
        Completable.fromAction {
            val list = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().getVideoByVideoID(bean.videoId)
            list.forEach {
                if (bean.videoId == it.videoId){
                    it.replaceData(bean)
                }
            }
            LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().insert(list)
        }
                .subscribeOn(Schedulers.computation())
                .subscribe({

                }, { it.printStackTrace() })
    }
}
