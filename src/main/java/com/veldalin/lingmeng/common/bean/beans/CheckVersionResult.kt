package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 版本检查结果
 */
class CheckVersionResult : Serializable
