/*
 * Wraps a base Context so that requests for AUDIO_SERVICE return the application context's
 * service, while every other system service comes from the wrapped context; getContext is a
 * factory for this wrapper.
 */
package com.veldalin.lingmeng.lmapp.controllers.login

import android.content.Context
import android.content.ContextWrapper

/**
 * 音频服务从 ApplicationContext 获取，其余服务照常获取
 */
class AudioServiceContext(base: Context) : ContextWrapper(base) {


    override fun getSystemService(name: String): Any? {
        return if (Context.AUDIO_SERVICE == name) applicationContext.getSystemService(name) else super.getSystemService(name)
    }

    companion object {

        fun getContext(base: Context): ContextWrapper {
            return AudioServiceContext(base)
        }
    }
}
