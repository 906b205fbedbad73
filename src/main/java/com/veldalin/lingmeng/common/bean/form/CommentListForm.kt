/*
 * Serializable holder for objectType, objectId and an Int offset, all required.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class CommentListForm (var objectType: String,
                       var objectId: Long,
                       var offset: Int): Serializable {
}
