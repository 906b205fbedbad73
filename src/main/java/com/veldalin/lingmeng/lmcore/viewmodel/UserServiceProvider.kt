/*
 * Gets a UserService from Requests.create on every invoke, which fits any no-argument factory
 * slot.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.UserService

object UserServiceProvider : Function0<UserService> {
    override fun invoke(): UserService {
        return Requests.create<UserService>(UserService::class.java)
    }
}
