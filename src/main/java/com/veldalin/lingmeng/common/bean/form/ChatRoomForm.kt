/*
 * Wraps a single read-only Int chatRoomId that every caller must supply.
 */
package com.veldalin.lingmeng.common.bean.form

class ChatRoomForm (
    val chatRoomId: Int){
}
