/*
 * Creates a new AddLoveSpeechFragment on every call, acting as a no-argument factory function.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

internal object SendGiftFragmentAddLoveSpeechFactory : () -> AddLoveSpeechFragment {
    override fun invoke() = AddLoveSpeechFragment.newInstance()
}
