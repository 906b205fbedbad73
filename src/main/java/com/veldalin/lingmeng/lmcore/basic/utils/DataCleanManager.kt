/*
 * Sums and empties the internal cache directory and, when present, the external one, walking each
 * tree recursively.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * 应用缓存：内部和外部缓存目录的大小和清除
 */
object DataCleanManager {

    /** 缓存大小，例如 "1.25MB" */
    fun getTotalCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        context.externalCacheDir?.let { size += folderSize(it) }
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun folderSize(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // A directory whose listing fails counts as 0.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File) {
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // cache roots themselves are kept.
            it.delete()
        }
    }

    private fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = BigDecimal(size)
        var unit = 0
        // Divides by 1024 until the value is under 1024 or the unit reaches GB, e.g. 1310720 bytes
        // gives 1.25MB. The divisor is a power of two, so divide without a scale always ends.
        while (value >= BigDecimal(1024) && unit < units.size - 1) {
            value = value.divide(BigDecimal(1024))
            unit++
        }
        // Byte counts keep no decimals; other units are rounded half up to 2 places.
        return value.setScale(if (unit == 0) 0 else 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }
}
