package com.veldalin.lingmeng.common.bean.form

/**
 * 修改神位称号
 */
class EditGodNameFrom(var godName: String) : SessionForm()
