package com.veldalin.lingmeng.common

/**
 *
 * @Description:    权限申请结果
 */
enum class PermissionOperators{
    /** 授权成功 */
    GRANTED,
    /** 授权失败 */
    FAIL,
    /** 最终授权失败 */
    FINALLY_FAIL
}
