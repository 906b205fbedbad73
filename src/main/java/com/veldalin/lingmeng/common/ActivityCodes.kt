/*
 * Holds the shared integer codes for starting pages and reading their results. Request codes rise
 * in steps of 1000 from 10000, and result codes sit apart at 10100 and 10200.
 */
package com.veldalin.lingmeng.common

/**
 * 页面直接操作的请求码
 */
object ActivityCodes {

    /**
     * Base request code; the other request codes sit above it in steps of 1000.
     */
    const val REQUEST_CODE_NORMAL = 10000
    /**
     * 拍照请求码
     */
    const val REQUEST_CODE_PHOTO = 11000
    /**
     * 录像请求码
     */
    const val REQUEST_CODE_VIDEO = 12000
    /**
     * 权限相关
     */
    const val REQUEST_PERMISSION = 13000
    /**
     * 请求编辑爱好界面
     */
    const val REQUEST_CODE_EDIT_HOBBY = 14000

    /**
     * 响应码：刷新
     */
    const val RESPONSE_CODE_REFRESH = 10100
    /**
     * 通用的返回数据体响应码
     */
    const val RESPONSE_CODE_BEAN = 10200

}
