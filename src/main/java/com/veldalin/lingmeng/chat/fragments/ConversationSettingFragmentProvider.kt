/*
 * Function object whose every call returns ConversationSettingFragment.newInstance().
 */
package com.veldalin.lingmeng.chat.fragments

internal object ConversationSettingFragmentProvider : (() -> ConversationSettingFragment) {
    override fun invoke(): ConversationSettingFragment {
        return ConversationSettingFragment.newInstance()
    }
}
