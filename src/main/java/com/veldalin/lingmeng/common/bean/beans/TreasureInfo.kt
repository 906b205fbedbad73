/*
 * Pairs a type string with a JSON string that still needs converting to an object.
 */
package com.veldalin.lingmeng.common.bean.beans

class TreasureInfo {
    var type:String =""
    var jsonToString :String =""//json字符串，需要转成对象
}
