/*
 * Holds a name, picture and tag, each a string defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleBFPack(
        var name:String ="",
        var pic:String ="",
        var tag:String =""
) : Serializable{

}
