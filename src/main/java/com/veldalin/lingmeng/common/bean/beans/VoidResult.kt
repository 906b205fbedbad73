package com.veldalin.lingmeng.common.bean.beans

/**
 * 返回 body 为空
 */
class VoidResult
