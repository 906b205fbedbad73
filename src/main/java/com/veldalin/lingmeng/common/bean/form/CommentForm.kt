/*
 * Serializable form where only replyId is optional, so callers who omit it must pass the later
 * objectId and comment by name.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class CommentForm(
        var objectType: String,
        var replyId: Long? = null,
        var objectId: Long,
        var comment: String) : Serializable {
}
