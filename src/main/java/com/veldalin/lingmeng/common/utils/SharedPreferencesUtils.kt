package com.veldalin.lingmeng.common.utils

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Wraps the app's default SharedPreferences (the same file LMSharedPreferencesUtils reads).
 * init runs at start (SharedPreferencesTask); before it, the first access opens the file through
 * CommonInit's application. Reads return the given default when the key is absent.
 */
object SharedPreferencesUtils {

    private var preferences: SharedPreferences? = null

    fun init(app: Application) {
        preferences = PreferenceManager.getDefaultSharedPreferences(app)
    }

    private val sharePreferences: SharedPreferences
        get() = preferences ?: synchronized(this) {
            preferences ?: PreferenceManager.getDefaultSharedPreferences(CommonInit.getInstance().getApp()).also { preferences = it }
        }

    fun getString(key: String, value: String): String = sharePreferences.getString(key, value) ?: ""

    fun getBoolean(key: String, value: Boolean): Boolean = sharePreferences.getBoolean(key, value)

    fun getInt(key: String, value: Int): Int = sharePreferences.getInt(key, value)

    fun getLong(key: String, value: Long): Long = sharePreferences.getLong(key, value)

    fun commitString(key: String, value: String) {
        sharePreferences.edit().putString(key, value).apply()
    }

    fun commitBoolean(key: String, value: Boolean) {
        sharePreferences.edit().putBoolean(key, value).apply()
    }

    fun commitInt(key: String, value: Int) {
        sharePreferences.edit().putInt(key, value).apply()
    }

    fun commitLong(key: String, value: Long) {
        sharePreferences.edit().putLong(key, value).apply()
    }
}
