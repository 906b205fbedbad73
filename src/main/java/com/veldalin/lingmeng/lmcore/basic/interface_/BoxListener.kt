/*
 * Callback receiving both the tapped view and the SingleBox it stands for.
 */
package com.veldalin.lingmeng.lmcore.basic.interface_

import android.view.View

import com.veldalin.lingmeng.common.bean.beans.SingleBox

interface BoxListener {

    fun OnGiftListener(clickView: View, dayBox: SingleBox)

}
