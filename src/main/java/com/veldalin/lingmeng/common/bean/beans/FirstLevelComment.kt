/*
 * Extends SingleComment with its nested replies held in a RootListLiveData.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

import java.io.Serializable

class FirstLevelComment : SingleComment(), Serializable {
   /**
    * Each instance gets its own container, so leafComment is non-null from construction.
    */
   var leafComment: RootListLiveData<SingleComment> = RootListLiveData()
}
