package com.veldalin.lingmeng.common.bean.form

import java.util.ArrayList

/**
 *拉取直播间皮肤列表请求入参数
 */
class GoodSnListForm (
        var goodSnList:ArrayList<String> = ArrayList()) : SessionForm()
