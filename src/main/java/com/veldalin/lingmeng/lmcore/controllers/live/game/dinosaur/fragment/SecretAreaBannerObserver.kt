/*
 * Shows, hides and fills in the secret area banner whenever the observed program info changes. If
 * the hidden flag is set, the banner is hidden. Otherwise the banner is shown, and its text
 * depends on whether the info's program matches the current player program; an id of -1 also
 * counts as a match. For another program, the text names that program and turns a marker phrase
 * into a red, clickable link handled by DinosaurProgramClickableSpan.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

import androidx.lifecycle.Observer

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaProgramInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * Description: <秘境横幅信息变更监听><br></br>
 */
internal class SecretAreaBannerObserver(
    private val fragment: DinosaurFragment) :
    Observer<DinosaurSecretAreaProgramInfo> {

    override fun onChanged(dinosaurSecretAreaProgramInfo: DinosaurSecretAreaProgramInfo?) {
        // Null updates leave the banner unchanged.
        if (null != dinosaurSecretAreaProgramInfo) {
            if (dinosaurSecretAreaProgramInfo.isShow) {
                fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner).show()
                // With no player view model, the current program id counts as 0, so info with id 0
                // is then treated as a match.
                if (dinosaurSecretAreaProgramInfo.programId == (fragment.playerViewModel?.programId
                        ?: 0) || dinosaurSecretAreaProgramInfo.programId == -1
                ) {
                    fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner)
                        .setTextColor(GlobalUtils.getColor(R.color.black_333))
                    fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner).text =
                        GlobalUtils.getString(R.string.secret_area_open)
                } else if (dinosaurSecretAreaProgramInfo.programId != (fragment.playerViewModel?.programId
                        ?: 0)
                ) {
                    // The text is the program name followed by the other-program string, and the
                    // five-character literal below must appear somewhere in this combined text.
                    val others =
                        dinosaurSecretAreaProgramInfo.programName + GlobalUtils.getString(R.string.secret_area_open_other)
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(others)
                    val clickableSpan = DinosaurProgramClickableSpan(fragment, dinosaurSecretAreaProgramInfo)
                    val index = others.indexOf("点击前往>")
                    // If the marker is missing, the banner stays visible but its text and color
                    // are left as they were.
                    if (index == -1) return
                    // The click span covers all five characters of the marker, from index up to
                    // index + 5 exclusive.
                    spannableStringBuilder.setSpan(
                        clickableSpan,
                        index,
                        index + 5,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The underline stops at index + 4, so the final '>' is not underlined.
                    spannableStringBuilder.setSpan(
                        UnderlineSpan(),
                        index,
                        index + 4,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            GlobalUtils.getColor(R.color.color_red_two)
                        ),
                        index, index + 5,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner)
                        .setTextColor(GlobalUtils.getColor(R.color.black_333))
                    // LinkMovementMethod is needed for the TextView to pass taps on to the
                    // clickable span.
                    fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner).movementMethod =
                        LinkMovementMethod.getInstance()
                    fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner)
                        .text = spannableStringBuilder
                }
            } else {
                fragment.view!!.findViewById<TextView>(R.id.tv_secret_are_banner).hide()
            }
        }

    }


}
