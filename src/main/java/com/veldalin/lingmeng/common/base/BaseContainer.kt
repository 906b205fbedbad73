/*
 * Lifecycle contract shared by the base pages. BaseFragment calls uglyInit, initViews and
 * initEvents in that order once its view exists. It registers with EventBus only when
 * isRegisterEventBus returns true. The resume, stop and destroy hooks are empty by default.
 */
package com.veldalin.lingmeng.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import org.greenrobot.eventbus.EventBus

/**
 * 页面容器(Activity、Fragment)的公共流程：布局、初始化视图和事件、EventBus 注册
 */
interface BaseContainer {

    /**
     * 页面布局，0 或负数表示不加载布局
     */
    fun getLayoutId(): Int

    /**
     * 布局加载后初始化视图
     */
    fun initViews(rootView: View, savedInstanceState: Bundle?)

    /**
     * 在 initViews 之后设置事件
     */
    fun initEvents(rootView: View) {

    }

    /**
     * 在布局加载之后、initViews 之前调用
     */
    fun uglyInit() {

    }

    /**
     * 是否注册 EventBus，订阅者必须含有 @Subscribe 方法
     */
    fun isRegisterEventBus(): Boolean {
        return false
    }

    /**
     * 注册自己为订阅者
     */
    fun registerSelfAsEventHandler() {
        // The isRegistered check makes a second call do nothing instead of registering twice.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 去掉自己的订阅者
     */
    fun unregisterSelfAsEventHandler() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Empty hooks; BaseFragment calls them from onResume, onStop and onDestroy.
     */
    fun onViewResume() {

    }

    fun onViewStop() {

    }

    fun onViewDestroy() {

    }
}

/**
 * jump 的 Intent：各个 extras 依次放入
 */
internal fun jumpIntent(context: Context, clazz: Class<*>, flags: Int, vararg extras: Bundle?): Intent =
    Intent(context, clazz).addFlags(flags).apply { extras.forEach { bundle -> bundle?.let { putExtras(it) } } }
