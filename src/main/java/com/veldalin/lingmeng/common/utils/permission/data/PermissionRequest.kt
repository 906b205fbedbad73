package com.veldalin.lingmeng.common.utils.permission.data

import java.io.Serializable

/**
 * Permissions to ask for, and the request code their answer comes back with.
 */
class PermissionRequest(
    val permissionsRequest: Array<String>,
    val requestCode: Int
) : Serializable
