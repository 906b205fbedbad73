/*
 * Serializable pair of a nullable event parameter and a program id defaulting to 0.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**房间节目
 */
class RandomProgramInfo :Serializable{
    var eventParam:String?=null
    var programId = 0
}
