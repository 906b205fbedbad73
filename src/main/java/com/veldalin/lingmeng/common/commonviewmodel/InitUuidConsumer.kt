/*
 * Writes each received string to shared preferences under the key UUID via
 * SharedPreferencesUtils.commitString.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils

import io.reactivex.functions.Consumer

object InitUuidConsumer : Consumer<String> {
        override fun accept(t: String) {
            SharedPreferencesUtils.commitString("UUID", t)
        }
    }
