package com.veldalin.lingmeng.common.bean.form

//列表请求类
class BaseListForm(var offset:Int?) :SessionForm()//偏移量
