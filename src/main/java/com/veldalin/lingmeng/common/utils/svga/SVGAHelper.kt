package com.veldalin.lingmeng.common.utils.svga

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import java.net.URL

/**
 * Parses SVGA animations from a url with one parser, made at start (SVGATask).
 */
object SVGAHelper {

    private var parser: SVGAParser? = null

    fun init(context: Context) {
        parser = SVGAParser(context.applicationContext)
    }

    /**
     * The animation at [url] goes to [callback]; a bad url or no parser yet is an error.
     */
    fun startParse(url: String, callback: SVGAParser.ParseCompletion) {
        val svgaParser = parser
        if (svgaParser == null) {
            callback.onError()
            return
        }
        try {
            svgaParser.decodeFromURL(URL(url), callback)
        } catch (e: Exception) {
            callback.onError()
        }
    }
}
