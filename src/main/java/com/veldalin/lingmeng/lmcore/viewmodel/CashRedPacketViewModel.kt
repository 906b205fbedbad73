/*
 * Declares an empty view model with no state or requests of its own.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel

class CashRedPacketViewModel : BaseViewModel()
