package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.controllers.ScreensHost
import org.junit.rules.ExternalResource
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The live features' tests start the app's screens host and point it, for the test's length, at
 * this server on this machine: it notes the path of each request and closes it unanswered, so every
 * request fails as with no server. Afterwards the app points at a port where nothing listens.
 */
class NoAnswerServer : ExternalResource() {
    private lateinit var socket: ServerSocket
    val requests = CopyOnWriteArrayList<String>()

    override fun before() {
        ScreensHost.start()
        socket = ServerSocket(0)
        point("http://127.0.0.1:${socket.localPort}/")
        thread(isDaemon = true) {
            while (true) try {
                socket.accept().use { s ->
                    val line = s.getInputStream().bufferedReader().readLine() ?: return@use
                    requests.add(line.split(" ")[1])
                }
            } catch (e: IOException) {
                if (socket.isClosed) break
            }
        }
    }

    override fun after() {
        socket.close()
        point("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
    }

    private fun point(url: String) {
        SessionUtils.setUrl(url)
        CommonInit.getInstance().setBaseUrlByMode(true)
        Requests.resetRetrofit(url)
    }

    /** Whether a request to a path ending in [path] was made. */
    fun saw(path: String) = requests.any { it.endsWith(path) }
}
