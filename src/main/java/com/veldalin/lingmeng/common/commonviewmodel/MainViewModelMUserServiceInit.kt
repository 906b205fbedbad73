/*
 * Builds the UserService client with Requests.create; as a () -> UserService object it can serve
 * as a lazy initializer.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.UserService

internal object MainViewModelMUserServiceInit : () -> UserService {
    override fun invoke(): UserService =
        Requests.create(UserService::class.java)
}
