package com.veldalin.lingmeng.lmapp.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.veldalin.lingmeng.common.utils.JsonUtil
import java.lang.reflect.Type

/**
 * ARouter's JSON for the objects a route carries (withObject) and their injection: through the app's JsonUtil.
 */
@Route(path = "/lmapp/service/SerializationService")
class SerializationServiceImpl : SerializationService {

    override fun init(context: Context?) {
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>): T = JsonUtil.deserializeAsObject(input, clazz)

    override fun object2Json(instance: Any?): String = JsonUtil.seriazileAsString(instance)

    override fun <T> parseObject(input: String?, clazz: Type): T = JsonUtil.deserializeAsObject(input, clazz)
}
