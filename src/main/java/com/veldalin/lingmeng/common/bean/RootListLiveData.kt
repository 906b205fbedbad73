/*
 * Holds one list page with pull and has-more flags and optional extra data.
 */
package com.veldalin.lingmeng.common.bean

open class RootListLiveData<T>(var isPull: Boolean = false, var list: List<T> = arrayListOf(),
                               var hasMore: Boolean = false, var extDataJson: String? = null, var extData: Data? = null,var type : Any?=null) {
    /**
     * isPull under the name its writers use.
     */
    var pull: Boolean
        @JvmName("getPullFlag") get() = isPull
        /**
         * Renamed because the JVM setter Kotlin makes for isPull is already setPull; pull has no
         * field and just forwards to isPull.
         */
        @JvmName("setPullFlag") set(value) {
            isPull = value
        }
}
