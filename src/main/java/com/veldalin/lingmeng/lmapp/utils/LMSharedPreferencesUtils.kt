/*
 * Wraps the app's default SharedPreferences in typed read and write helpers. The preferences
 * instance is created lazily from the application context on first use. Each write asks for a
 * fresh editor, changes one key and saves it at once. Objects are stored as JSON strings through
 * JsonUtil and read back into a caller-supplied Type.
 */
package com.veldalin.lingmeng.lmapp.utils

import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager

import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmapp.app.LingMengApp

import java.lang.reflect.Type

object LMSharedPreferencesUtils {

    private var preferences: SharedPreferences? = null


    private val sharePreferences: SharedPreferences
        get() {
            // Double-checked locking. The inner null test stops two threads that both passed the
            // outer test from each creating an instance.
            if (preferences == null) {
                synchronized(SharedPreferences::class.java) {
                    if (preferences == null) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(LingMengApp.app.applicationContext)
                    }
                }
            }
            return preferences!!
        }

    fun getString(key: String, value: String): String {
        // A null from the framework becomes an empty string, so this never returns null even for a
        // stored null.
        return sharePreferences.getString(key, value) ?: ""
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return sharePreferences.getBoolean(key, value)
    }

    fun getInt(key: String, value: Int): Int {
        return sharePreferences.getInt(key, value)
    }

    fun getLong(key: String, value: Long): Long {
        return sharePreferences.getLong(key, value)
    }

    fun getFloat(key: String, value: Float): Float {
        return sharePreferences.getFloat(key, value)
    }


    fun commitString(key: String, value: String) {
        // Each access to the editor property calls edit() again, so every write here is its own
        // one-key batch.
        val editor = editor.putString(key, value)
        commit(editor)
    }

    fun commitInt(key: String, value: Int) {
        val editor = editor.putInt(key, value)
        commit(editor)
    }

    fun commitFloat(key: String, value: Float) {
        val editor = editor.putFloat(key, value)
        commit(editor)
    }

    fun commitLong(key: String, value: Long) {
        val editor = editor.putLong(key, value)
        commit(editor)
    }

    fun commitBoolean(key: String, value: Boolean) {
        val editor = editor.putBoolean(key, value)
        commit(editor)
    }

    fun remove(key: String) {
        val editor = editor.remove(key)
        commit(editor)
    }

    private fun commit(editor: SharedPreferences.Editor) {
        // From API level 9 apply() updates memory at once and writes to disk in the background.
        // Older levels fall back to the blocking commit().
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply()
        } else {
            editor.commit()
        }
    }

    fun commitObject(key: String, source: Any) {
        val editor = editor.putString(key, JsonUtil.seriazileAsString(source))
        commit(editor)
    }

    /**
     * Returns null when the key is missing or holds an empty string, because the read defaults to
     * "". Otherwise the JSON is deserialized into the given Type, and that result is returned as T
     * without a type check.
     */
    fun <T> getObject(key: String, klass: Type): T? {
        val json = getString(key, "")
        if (StringHelper.isEmpty(json)) {
            return null
        }
        return if (!StringHelper.isEmpty(json)) {
            JsonUtil.deserializeAsObject(json, klass)
        } else null
    }

    /**
     * The getter runs on every access and hands back a new Editor each time.
     */
    private val editor: SharedPreferences.Editor
        get() = sharePreferences.edit()
}
