/*
 * Wraps a single integer tag, which defaults to 1 when omitted.
 */
package com.veldalin.lingmeng.common.bean.beans

class AwardTag(var tag: Int = 1)
