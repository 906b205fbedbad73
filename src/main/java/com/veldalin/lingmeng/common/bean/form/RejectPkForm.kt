package com.veldalin.lingmeng.common.bean.form

import android.annotation.SuppressLint

/**
 * 拒绝pk
 */
@SuppressLint("ParcelCreator")
class RejectPkForm(var pkId: Int) : SessionForm() {}
