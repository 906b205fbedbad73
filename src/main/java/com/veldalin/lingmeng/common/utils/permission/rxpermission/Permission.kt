package com.veldalin.lingmeng.common.utils.permission.rxpermission

/**
 * The answer for one or more permissions: granted, or denied with or without the system's
 * rationale still offered (false: denied for good).
 */
class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)
