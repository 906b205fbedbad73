/*
 * Base dialog fragment. It inflates a subclass layout once and reuses that same root view each
 * time the instance is shown again. It picks a window style from screen orientation, blocks repeat
 * showing, and dismisses without throwing on state loss. It can optionally subscribe to EventBus
 * and signal an activity-scoped OrderViewModel when destroyed. onCreate sets the style,
 * onCreateView and getRootView supply the cached or new view, onViewCreated picks initViews or
 * reCoverView, and onStart applies the animation. The show and dismiss paths share the isShowing
 * flag and the listener.
 */
package com.veldalin.lingmeng.common.base

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.commonviewmodel.OrderViewModel
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment
import java.util.logging.Logger
import org.greenrobot.eventbus.EventBus

/**
 * 设置式样：
 * setStyle一般写在 onCreate()
 */

abstract class BaseDialogFragment : RxAppCompatDialogFragment() {
    /**
     * Named after the runtime subclass, so each log line identifies the concrete dialog.
     */
    var logger: Logger = ULog.getLogger(this::class.java.name)
        protected set
    val TAG = this::class.java.name
    /**
     * Holds the name of the last lifecycle callback reached; onResume sets it before super, the
     * others after.
     */
    var currentLife = ""
    abstract fun getLayoutId(): Int
    abstract fun initViews()
    private var listener: ShowAndDismissListener? = null
    /**
     * False when the root was just inflated, true when the cached root was reused; onViewCreated
     * reads it to choose between initViews and reCoverView.
     */
    private var isRootViewHasCreated = false
    /**
     * Nothing shown here ever clears this, so every later showing of the same instance reuses the
     * first inflated view.
     */
    var rootContainer: View? = null
        protected set
    /**
     * 这个dialog是否是显示状态
     * isAdded 当 dismiss 失败的时候 还是true
     */
    private var isShowing: Boolean = false
    /**
     * 是否需要进入动画 默认为 true
     */
    open fun needEnterAnimation(): Boolean = true
    open fun isRegisterEventBus(): Boolean {
        return false
    }

    /**
     * 在使用 对象表达式的时候、有需要传参数且参数发生变化的 需要在初始化之前进行重置数据
     */
    open fun resetDialog() {

    }

    /**
     * 填充根布局并进行事件拦截
     */
    open fun getRootView(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int): View {
        // Inflating with a null parent means the root's layout_ attributes in XML are not applied.
        if (rootContainer == null) {
            isRootViewHasCreated = false
            logger.info("getRootView 开始初始化")
            rootContainer = inflater.inflate(layoutId, null)
        } else {
            logger.info("getRootView 已经初始化过了")
            // The reused view can still be attached to the previous dialog's window, and adding a
            // view that has a parent throws, so it is detached first.
            if (rootContainer!!.parent != null) {
                val parent = rootContainer!!.parent as ViewGroup
                parent.removeView(rootContainer)
            }
            //是否是资源回收了 需要重新填充数据
            isRootViewHasCreated = true
        }
        // The key listener is set on every call, as each showing has a new dialog. The back key
        // dismisses on ACTION_UP, and returning true consumes it so the default cancel does not
        // also run.
        dialog?.setOnKeyListener { di, i, event ->
            if (event.action == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                //按下了返回键，关闭dialog
                dismissAllowingStateLoss()
                true
            } else {
                //默认
                false
            }
        }
        return rootContainer!!
    }

    /**
     * 当回收资源 之后再创建 只需要重新填充 数据就行，view什么的都仍然存在
     */
    open fun reCoverView() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // Zero or a negative id fails at once, so getLayoutId must return a real layout resource.
        if (layoutId <= 0)
            throw NotImplementedError("设置的layoutId 必须是真实存在的")
        return getRootView(inflater, container, layoutId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, the first show of an instance runs initViews; showing the same instance
        // again runs only reCoverView on the existing views.
        if (!this.isRootViewHasCreated) {
            initViews()//初始化数据操作需要写在这里
        } else {
            reCoverView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSelfAsEventHandler()
        val activity = activity
        // Only dialogs with a positive order, shown through plain show rather than showPositive
        // and hosted by a BaseActivity, take the activity-scoped model, which onDestroy later
        // signals.
        if (this.order() > 0 && !positiveShow && activity is BaseActivity) {
            mOrderViewModel = ViewModelProviders.of(activity).get(OrderViewModel::class.java)
        }
        // This is null when there is no activity, and that case falls to the else branch.
        val orientation = activity?.resources?.configuration?.orientation
        logger.info("当前横竖屏情况：$orientation")
        // Portrait always uses the bottom transparent style; other orientations use full screen
        // unless needFullScreen returns false. setStyle must run here, before the dialog is built.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTransparent)
            }
            else -> {
                if (needFullScreen()) {
                    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_fullScreen)
                } else {
                    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTransparent)
                }
            }
        }
    }

    /**
     * 设置dialog 底部显示、宽度为屏幕宽度、高度自适应
     */
    protected fun customDialogSize() {
        // Does nothing while the dialog or its window is null, so call it only once the dialog
        // exists.
        dialog?.let {
            it.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.gravity = Gravity.BOTTOM
                params.width = it.windowManager.defaultDisplay.width
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = params
            }
        }
    }

    /**
     * 重写方法 设置dialog 大小
     * @param gravity 显示位置
     * @param marginWidth   左右边距(dp)
     * @param height  高度
     */
    protected fun customDialogSize(gravity: Int = Gravity.BOTTOM, marginWidth: Int, height: Int = WindowManager.LayoutParams.WRAP_CONTENT) {
        dialog?.let {
            it.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.gravity = gravity
                val display = it.windowManager.defaultDisplay;
                // If dp2px(16f) gives 48, a 1080 px display with marginWidth 16 yields a width of
                // 1080 - 96 = 984 px.
                val width = display.width - 2 * DensityUtils.dp2px(marginWidth.toFloat())

                params.width = width
                // Positive heights are treated as dp; WRAP_CONTENT and MATCH_PARENT pass through;
                // zero or any other negative value leaves the window height unchanged.
                if (height > 0)
                    params.height = DensityUtils.dp2px(height.toFloat())
                else if (WindowManager.LayoutParams.WRAP_CONTENT == height || WindowManager.LayoutParams.MATCH_PARENT == height)
                    params.height = height
                it.attributes = params
            }
        }
    }
    /**
     * 重写方法 设置dialog 大小
     * @param gravity 显示位置
     * @param width   宽度
     * @param height  高度  需要和 width 一个类型(dp或者像素)
     */
    protected fun setDialogSize(gravity: Int = Gravity.BOTTOM, width: Int = 0, height: Int = 0) {
        dialog?.let {
            it.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.gravity = gravity
                // With the defaults of 0, both width and height keep their current values and only
                // the gravity changes.
                if (width > 0)
                    params.width = DensityUtils.dp2px(width.toFloat())
                else if (WindowManager.LayoutParams.WRAP_CONTENT == width || WindowManager.LayoutParams.MATCH_PARENT == width)
                    params.width = width
                if (height > 0)
                    params.height = DensityUtils.dp2px(height.toFloat())
                else if (WindowManager.LayoutParams.WRAP_CONTENT == height || WindowManager.LayoutParams.MATCH_PARENT == height)
                    params.height = height
                it.attributes = params
            }
        }
    }

    /**
     * 设置宽高
     */
    protected fun setDialogParams(padding: Int = 0, gravity: Int = Gravity.CENTER, width: Int = WindowManager.LayoutParams.WRAP_CONTENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT) {
        dialog?.let {
            it.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                val decorView = it.decorView
                // Padding, width and height are used as raw values, with no dp conversion, unlike
                // setDialogSize.
                decorView.setPadding(padding, padding, padding, padding)
                params.gravity = gravity
                params.width = width
                params.height = height
                it.attributes = params
            }
        }
    }

    /**
     * 设置 dialog 弹出动画
     */
    open fun setWindowAnimations() {
        dialog?.let {
            it.window?.let {
                it.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            }
        }
    }


    override fun onResume() {
        currentLife = "onResume"
        super.onResume()
    }

    override fun onStart() {
        // Runs before super.onStart, so the animation is set before the dialog window is shown.
        if (needEnterAnimation())
            setWindowAnimations()
        super.onStart()
        currentLife = "onStart"
    }

    override fun onStop() {
        super.onStop()
        currentLife = "onStop"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentLife = "onDestroyView"
    }


    override fun onDestroy() {
        unregisterSelfAsEventHandler()
        super.onDestroy()

        // isShowing is cleared here even if no dismiss path ran. popState is set only when
        // onCreate obtained the view model.
        isShowing = false
        currentLife = "onDestroy"
        logger.info("BaseDialog onDestroy")
        mOrderViewModel?.popState?.value = true

    }

    override fun onDetach() {
        super.onDetach()
        currentLife = "onDetach"
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 当正在显示的情况下，屏蔽再次显示
            if (this.isAdded || isShowing) {
                logger.info("当前的已经添加 不再处理")
            } else if (manager.isStateSaved) {

            } else {
                // Set before super.show because the add transaction commits asynchronously and
                // isAdded stays false until it runs; this flag blocks a second call in that gap.
                isShowing = true
                super.show(manager, tag)
                listener?.onShowFragment()
            }
        } catch (e: Exception) {
            // Errors from show are reported instead of thrown to the caller.
            e.printStackTrace()
            reportCrash("显示所有的dialogFragment的时候报错 ", e)
        }
    }

    private var mOrderViewModel: OrderViewModel? = null
    /**
     * Set by showPositive; nothing shown here resets it, so later plain shows of the same instance
     * also skip the view model in onCreate.
     */
    private var positiveShow = false
    fun showPositive(manager: FragmentManager, tag: String?) {
        val activity = activity
        if (order() > 0 && activity is BaseActivity) {
            // checkOrderDialog runs before positiveShow is set and before show.
            activity.checkOrderDialog(this)
        }
        positiveShow = true
        show(manager, tag)
    }

    override fun dismiss() {
        // Ignored once the lifecycle is below CREATED. Otherwise it uses the state-loss variant of
        // DialogFragment directly, not this class's override, so the listener is notified exactly
        // once.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return
        }
        super.dismissAllowingStateLoss()
        isShowing = false
        listener?.onDismissFragment()
    }

    override fun dismissAllowingStateLoss() {
        // The back-key listener in getRootView also ends up here.
        super.dismissAllowingStateLoss()
        isShowing = false
        listener?.onDismissFragment()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back key presses never reach this path, because the key listener consumes them and
        // dismisses instead.
        listener?.onCancelFragment()
    }


    fun setShowAndDismissListener(listener: ShowAndDismissListener?) {
        this.listener = listener
    }

    /**
     * Default -1 keeps the dialog out of ordering; any positive value enrolls it.
     */
    open fun order(): Int {
        return -1
    }

    /**
     * Consulted only when the orientation is not portrait.
     */
    open fun needFullScreen(): Boolean {
        return true
    }

    interface ShowAndDismissListener {
        fun onShowFragment()

        fun onDismissFragment()
        /**
         * 对话框被取消时调用
         */
        fun onCancelFragment()
    }


    /**
     * 注册自己为订阅者
     */
    private fun registerSelfAsEventHandler() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 去掉自己的订阅者
     */
    private fun unregisterSelfAsEventHandler() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setArguments(args: Bundle?) {
        // Setting arguments on a fragment whose state is already saved throws
        // IllegalStateException; it is reported and the arguments stay unchanged.
        try {
            super.setArguments(args)
        } catch (e: IllegalStateException) {
            reportCrash(e)
            logger.info(e.printStackTrace().toString())
        }
    }


}
