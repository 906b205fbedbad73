package com.veldalin.lingmeng.common.bean.events

import com.veldalin.lingmeng.common.bean.beans.RunwayCache

//滑行道礼物价格变化
class RefreshRunwayPriceChangeEvent(var runwayCache: RunwayCache)
