/*
 * Event object holding one mutable string, pContent, which has no default and must be given.
 */
package com.veldalin.lingmeng.common.bean.events

class AttentionUserEvent(var pContent: String)
