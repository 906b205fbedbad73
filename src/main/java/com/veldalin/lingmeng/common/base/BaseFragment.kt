/*
 * Base for fragments that inflate the layout named by getLayoutId and then run the BaseContainer
 * setup steps from onViewCreated. EventBus registration is tied to onCreate and onDestroy. The
 * jump helpers build intents through jumpIntent, which skips null bundles.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle3.components.support.RxFragment
import com.veldalin.lingmeng.common.utils.ULog
import java.util.logging.Logger

/**
 * Fragment 基类：填充 getLayoutId 的布局，视图创建后依次调用 initViews、initEvents
 */
abstract class BaseFragment : RxFragment(), BaseContainer {

    /**
     * 日志
     */
    val logger: Logger = ULog.getLogger(this::class.java.name)

    /**
     * Computed on first use from the runtime class name, so each subclass gets its own tag.
     */
    protected val TAG: String by lazy {
        this::class.java.name
    }

    /**
     * 打开 clazz 页面：bundle、extra、pBundle 都作为 Intent 的 extras，flags 加到 Intent 上
     */
    fun jump(clazz: Class<*>, flags: Int = 0, bundle: Bundle? = null, extra: Bundle? = null, pBundle: Bundle? = null) {
        // requireContext throws if the fragment is not attached, so call this only while attached.
        startActivity(jumpIntent(requireContext(), clazz, flags, bundle, extra, pBundle))
    }

    /**
     * 打开 clazz 页面并等待结果：bundle 作为 Intent 的 extras
     */
    fun startActivityForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle? = null) {
        startActivityForResult(jumpIntent(requireContext(), clazz, 0, bundle), requestCode)
    }

    /**
     * Registration happens once per fragment instance, before any view is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSelfAsEventHandler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // A layoutId of 0 or less gives no view, and initViews is not called.
        if (layoutId <= 0) return null
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uglyInit()
        initViews(view, savedInstanceState)
        initEvents(view)
    }

    override fun onResume() {
        super.onResume()
        onViewResume()
    }

    override fun onStop() {
        super.onStop()
        onViewStop()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so events stop before the fragment is torn down.
        unregisterSelfAsEventHandler()
        onViewDestroy()
        super.onDestroy()
    }
}
