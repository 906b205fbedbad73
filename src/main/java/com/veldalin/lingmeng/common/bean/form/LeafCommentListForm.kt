/*
 * Serializable request data holding an object type, a comment id and an offset, all required.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class LeafCommentListForm(
        var objectType:String,
        var commentId :Long,
        var offset : Int
):Serializable
