package com.veldalin.lingmeng.common.interfaces

/**
 * A comment typed in the input box is to be sent.
 */
interface CommentListener {
    fun onCommont(content: String)
}
