package com.veldalin.lingmeng.common

/**
 *
 * @Description:    客户端操作
 * 广场页面，专属房间，刷新，关闭
 */
enum class Operators{
    /**
     * 刷新
     */
    REFRESH,
    /**
     * 关闭
     */
    CLOSE
}
