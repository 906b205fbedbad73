package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 星球攻击奖励中的主播信息
 */
class PlanetAnchorInfo : Serializable
