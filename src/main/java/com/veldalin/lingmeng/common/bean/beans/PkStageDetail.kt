package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * PK 结果中的一个阶段
 */
class PkStageDetail : Serializable
