/*
 * Shows a scrolling comment overlay (the DanmakuView with id danma) on a live player. initViews
 * builds a DanmakuContext and an empty parser, sets a callback that starts drawing once the view
 * is prepared, and then prepares the view. Each TplBean passed to addDanmaList becomes a
 * right-to-left danmaku stamped with the view's current time. A PlayerConfigViewModel shared
 * through the activity switches the overlay: horizontal shows and resumes it, and any other value
 * hides it and clears it. The view is released in onDestroyView, and again in onDestroy if a view
 * still exists.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.lmcore.BiliDanmukuParser
import com.veldalin.lingmeng.lmcore.R

import java.io.IOException
import java.io.InputStream

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

class DanmuFragment : BaseFragment() {
    /**
     * 播放器配置ViewModel
     */
    private var mConfigViewModel: PlayerConfigViewModel? = null
    override fun getLayoutId(): Int = R.layout.fragment_danmu

    /**
     * Stays null until initViews runs, and addDanmaku and addDanmakuTest do nothing while it is
     * null.
     */
    private var mContext: DanmakuContext? = null
    /**解析器对象*/
    private var mParser: BaseDanmakuParser? = null

    /**
     * Resumes only when the view says it is paused, so a view that is still running is not
     * restarted.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<DanmakuView>(R.id.danma)?.isPaused == true) {
            requireView().findViewById<DanmakuView>(R.id.danma)?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Released before super so the fragment's view can still be found.
     */
    override fun onDestroyView() {
        view?.findViewById<DanmakuView>(R.id.danma)?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // 视图在onDestroyView之后可能已为空
        view?.findViewById<DanmakuView>(R.id.danma)?.release()

    }

    /**
     * Order matters: the ViewModel observer is registered first, then the context and parser are
     * built, then the callback is set, and prepare comes last because the prepared callback calls
     * start.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()

        // 设置最大显示行数
        val maxLinesPair = hashMapOf<Int, Int>(1 to 3)
        // 设置是否禁止重叠
        val overlappingEnablePair = hashMapOf<Int, Boolean>(1 to true, 5 to true)

        // The keys in both maps are danmaku type codes. Type 1 is the right-to-left scroll type
        // used by addDanmaku, and it is limited to 3 lines. Overlapping is turned off for types 1
        // and 5. Text uses a stroke style of width 3 and is scaled up 1.2 times, and rendering
        // goes through mCacheStufferAdapter.
        mContext = DanmakuContext.create()
                .setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40)

        // A null stream gives a parser that returns an empty Danmakus, so the view starts with
        // nothing and all content comes from addDanmaku.
        mParser = createParser(null)

        requireView().findViewById<DanmakuView>(R.id.danma).setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer) {
            }

            override fun drawingFinished() {
            }

            override fun danmakuShown(danmaku: BaseDanmaku) {
            }

            // Called after prepare finishes; drawing only begins here.
            override fun prepared() {
                requireView().findViewById<DanmakuView>(R.id.danma)?.start()
            }
        })

        requireView().findViewById<DanmakuView>(R.id.danma).setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
            override fun onDanmakuClick(danmakus: IDanmakus): Boolean {
                Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size())
                // Only the last danmaku of the clicked set is looked at. If it exists, its text is
                // logged and the click is consumed with true; otherwise false lets the click pass
                // on.
                val latest = danmakus.last()
                if (null != latest) {
                    Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text)
                    return true
                }
                return false

            }

            override fun onDanmakuLongClick(danmakus: IDanmakus): Boolean {
                return false
            }

            override fun onViewClick(view: IDanmakuView): Boolean {
                return false
            }
        })
        //解析器要配置好后再启动弹幕渲染
        requireView().findViewById<DanmakuView>(R.id.danma).prepare(mParser, mContext)

        requireView().findViewById<DanmakuView>(R.id.danma).showFPS(false)

        requireView().findViewById<DanmakuView>(R.id.danma).enableDanmakuDrawingCache(true)
    }

    /**
     * 添加带有用户信息的弹幕
     */
    @Throws(IOException::class)
    fun addDanmaList(data: List<TplBean>) {
        // Entries with a null userInfo are skipped. For example, with three beans where one has no
        // userInfo, two danmaku are added.
        data.forEach {
            if (it.userInfo != null) {
                addDanmaku(it)
            }

        }
    }

    @Throws(IOException::class)
    private fun addDanmaku(bean: TplBean) {
        // The factory is null before initViews has built the context, and then the method returns
        // without adding anything.
        val danmaku = mContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        if (danmaku == null || requireView().findViewById<DanmakuView>(R.id.danma) == null) {
            return
        }
        // The displayed text is textTpl after EmojiUtil.message2emoji has processed it.
        danmaku.text =
                EmojiUtil.message2emoji(bean.textTpl)
        danmaku.padding = 5
        danmaku.priority = 0
        // Marked live and stamped with the view's current time so it enters right away and is not
        // scheduled for later.
        danmaku.isLive = true
        danmaku.setTime(requireView().findViewById<DanmakuView>(R.id.danma).currentTime)
        // The size is set in dp and turned into pixels, so it looks the same on screens of
        // different density.
        danmaku.textSize = DensityUtils.dp2px(15f).toFloat()
        danmaku.textColor = Color.WHITE
        danmaku.textShadowColor = Color.WHITE
        requireView().findViewById<DanmakuView>(R.id.danma).addDanmaku(danmaku)
    }

    /**
     * Scoped to the activity, so this fragment shares the same PlayerConfigViewModel instance with
     * others in that activity. If there is no activity, no observer is registered.
     */
    private fun initViewModel() {
        activity?.let {
            mConfigViewModel = ViewModelProviders.of(it).get(PlayerConfigViewModel::class.java)
        }
        mConfigViewModel?.let {
            it.horizonState?.observe(this, Observer { horizontal ->
                //横屏，竖屏影响弹幕的显示隐藏
                if (horizontal == true) {
                    // True shows and resumes the overlay. False or null hides it and removes every
                    // danmaku, so comments received while hidden are not kept.
                    requireView().findViewById<DanmakuView>(R.id.danma).show()
                    requireView().findViewById<DanmakuView>(R.id.danma).resume()
                } else {
                    requireView().findViewById<DanmakuView>(R.id.danma).hide()
                    requireView().findViewById<DanmakuView>(R.id.danma).removeAllDanmakus(true)
                }
            })
        }
    }

    /**
     * Covers the six-character placeholder "bitmap" with an ImageSpan of the drawable, appends
     * text, and then sets one background color across the whole built string.
     */
    private fun createSpannable(drawable: Drawable): SpannableStringBuilder {
        val text = "bitmap"
        val spannableStringBuilder = SpannableStringBuilder(text)
        val span = ImageSpan(drawable)
        spannableStringBuilder.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("图文混排")
        spannableStringBuilder.setSpan(
                BackgroundColorSpan(Color.parseColor("#8A2233B1")),
                0,
                spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * B站解析器
     * @param stream 输入流
     * @return BaseDanmakuParser
     */
    private fun createParser(stream: InputStream?): BaseDanmakuParser {

        // A stream is needed to load comment data; without one, an empty parser is returned.
        if (stream == null) {
            return object : BaseDanmakuParser() {

                override fun parse(): Danmakus {
                    return Danmakus()
                }
            }
        }

        // Loads the stream with the Bilibili-format loader. An IllegalDataException is printed and
        // not rethrown, so parsing goes on with whatever dataSource the loader holds.
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)

        try {
            loader.load(stream)
        } catch (e: IllegalDataException) {
            e.printStackTrace()
        }

        val parser = BiliDanmukuParser()
        val dataSource = loader.dataSource
        parser.load(dataSource)
        return parser

    }

    /**
     * Created when the fragment is constructed, before initViews passes it to setCacheStuffer.
     */
    private val mCacheStufferAdapter = object : BaseCacheStuffer.Proxy() {
        private var mDrawable: Drawable? = null

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            // Spanned text is picked out here for special handling, but the branch takes no
            // action.
            if (danmaku.text is Spanned) { // 处理特殊弹幕
            }
        }

        override fun releaseResource(danmaku: BaseDanmaku) {
        }
    }

    /**
     * 释放弹幕视图
     */
    fun release() {
        // Needs the fragment's view to exist, because requireView throws when there is none.
        requireView().findViewById<DanmakuView>(R.id.danma)?.release()
    }

    /**
     * Works like addDanmaku but takes raw text and a live flag.
     */
    private fun addDanmakuTest(islive: Boolean, str: String) {

        val danmaku = mContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        if (danmaku == null || requireView().findViewById<DanmakuView>(R.id.danma) == null) {
            return
        }
        danmaku.text = str
        danmaku.padding = 5
        danmaku.priority = 0
        danmaku.isLive = islive
        // Scheduled 1200 ms after the current view time, so it enters slightly later than a
        // comment added by addDanmaku.
        danmaku.setTime(requireView().findViewById<DanmakuView>(R.id.danma).currentTime + 1200)
        // This size is a raw pixel value with no dp conversion, unlike the 15dp used in
        // addDanmaku.
        danmaku.textSize = 50f
        danmaku.textColor = Color.WHITE
        danmaku.textShadowColor = Color.WHITE
        requireView().findViewById<DanmakuView>(R.id.danma).addDanmaku(danmaku)
    }
}
