/*
 * Serializable form whose milestoneLevel has no default, so every instance must be given one.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReceiveGrowForm(var milestoneLevel: Int) : Serializable
