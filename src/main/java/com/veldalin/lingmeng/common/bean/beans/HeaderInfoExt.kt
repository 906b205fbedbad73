/*
 * Serializable data class with one field, RoomData, a map from strings to strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class HeaderInfoExt(var RoomData: HashMap<String, String> = HashMap()):Serializable
