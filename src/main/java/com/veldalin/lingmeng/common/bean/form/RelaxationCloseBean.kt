package com.veldalin.lingmeng.common.bean.form

import android.annotation.SuppressLint
import com.veldalin.lingmeng.common.utils.BusiConstant
import java.io.Serializable

/**
 * 释放心灵
 */
@SuppressLint("ParcelCreator")
class RelaxationCloseBean(var programId: Int, var end: String = BusiConstant.BooleanType.TRUE) : Serializable
