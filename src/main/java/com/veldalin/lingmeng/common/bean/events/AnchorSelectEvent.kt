package com.veldalin.lingmeng.common.bean.events

import com.veldalin.lingmeng.common.bean.beans.Participator

/**
 * 在列表选择主播
 */
class AnchorSelectEvent(var anchor: Participator)
