/*
 * Checks under Robolectric that the manifest's application starts, sets LingMengApp.app to itself,
 * and installs an RxJava global error handler.
 */
package com.veldalin.lingmeng

import com.veldalin.lingmeng.lmapp.app.LingMengApp
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationFromManifestStarts() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, LingMengApp.app)
        // With no handler, RxJava sends undeliverable errors to the thread's uncaught-exception
        // handler, which can crash the app.
        assertNotNull(RxJavaPlugins.getErrorHandler())
    }
}
