package com.veldalin.lingmeng.common

import android.app.Application

/**
 * The application base of every app flavour; LingMengApp extends it.
 */
open class BaseApplication : Application()
