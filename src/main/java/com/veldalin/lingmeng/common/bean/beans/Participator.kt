/*
 * Mutable participant record whose identity is programId alone, with equals and hashCode both
 * keyed on it.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 参赛者信息
 */
class Participator(
        var anchorId: Int = 0,
        var nickname: String = "",
        var headPic: String = "",
        var giftPic: String? = null,
        var status: String = "",
        var programId: Int = 0,
        var score: Int = 0) {

    override fun hashCode(): Int {
        return programId.hashCode()
    }

    /**
     * Other fields are ignored, so programId 5 with anchorId 1 equals programId 5 with anchorId 2.
     */
    override fun equals(other: Any?): Boolean {
       if (other is Participator){
           if (programId == other.programId) {
               return true
           }
       }
        return false
    }

}
