/*
 * Callbacks for the avatar dialog: camera, gallery, or closed without a choice.
 */
package com.veldalin.lingmeng.common.base.dialog

/**
 *dialog 回调
 */

interface AvatarListener {
    /**
     * 照相
     */
    fun onCamera()

    fun onPhoto()

    fun onGotHide()
}
