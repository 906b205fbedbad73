/*
 * Holds a page of PK history entries and a flag for whether more remain.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

class PKHistory (
        var hasMore: Boolean = false,
        var list: ArrayList<PKHistoryBean> = arrayListOf()
)
