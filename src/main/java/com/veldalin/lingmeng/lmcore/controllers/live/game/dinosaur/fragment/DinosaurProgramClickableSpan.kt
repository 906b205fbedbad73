/*
 * Link span for one program: a click points the player's checkoutRoom at its programId and
 * dismisses the fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaProgramInfo

class DinosaurProgramClickableSpan(private val fragment: DinosaurFragment, private val info: DinosaurSecretAreaProgramInfo) : ClickableSpan() {
    override fun onClick(widget: View) {
        // When playerViewModel or checkoutRoom is null nothing is set, but the dismiss still runs.
        fragment.playerViewModel?.checkoutRoom?.value = info.programId
        fragment.dismiss()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Keeps the link color and drops the underline.
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
