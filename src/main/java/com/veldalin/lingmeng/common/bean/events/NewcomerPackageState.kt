package com.veldalin.lingmeng.common.bean.events

//新人礼包状态
class NewcomerPackageState(val state: String)
