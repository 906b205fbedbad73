package com.veldalin.lingmeng.common.bean.form

import android.annotation.SuppressLint

/**
 *
 * @desc 充值游戏 深海探险参数
 */
@SuppressLint("ParcelCreator")
class RechargeGameDeepSeaForm(var deepSeaType: String = "") : SessionForm()
