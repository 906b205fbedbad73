/*
 * Holds four egg kind codes as plain vals rather than const, so they are not compile-time
 * constants.
 */
package com.veldalin.lingmeng.common

object EggType {
    //    精灵蛋：EggJL
    //    友谊蛋：EggYL
    //    热恋蛋：EggBWL
    //    至爱蛋：EggSuperBWL
    val JLEGG :String= "EggJL"
    val YLEGG :String= "EggYL"
    val BWLEGG :String= "EggBWL"
    val SUPER_BWL_EGG :String= "EggSuperBWL"
}
