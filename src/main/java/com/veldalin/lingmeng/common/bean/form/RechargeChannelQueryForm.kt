package com.veldalin.lingmeng.common.bean.form

/**
 *  充值渠道查询参数
 */
class RechargeChannelQueryForm(var programId: Int, var message: String, var type: String = "danmu") : SessionForm()
