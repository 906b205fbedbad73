/*
 * Base contract of every SDK service: each one exposes a tag string.
 */
package com.veldalin.lingmeng.common.sdk.service

interface IService {

    val tag: String

}
