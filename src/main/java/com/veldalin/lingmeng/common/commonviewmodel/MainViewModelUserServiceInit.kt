/*
 * Creates the UserService client through Requests.create; its body is the same as
 * MainViewModelMUserServiceInit's.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.UserService

internal object MainViewModelUserServiceInit : () -> UserService {
    override fun invoke(): UserService =
        Requests.create(UserService::class.java)
}
