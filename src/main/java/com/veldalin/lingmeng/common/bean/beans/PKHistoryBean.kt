/*
 * One PK history entry, with its start time as text and its participators.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

class PKHistoryBean (
        var startTime: String = "",
        var participators: ArrayList<Participator> = arrayListOf()
)
