package com.veldalin.lingmeng.common.utils

import android.content.Context
import android.graphics.Bitmap
import com.veldalin.lingmeng.common.init.CommonInit
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.zip.ZipInputStream

/**
 * Files in the app's folders: sizes, names, objects kept on disk, zips and the device's id file.
 */
object FileUtils {

    const val SIZETYPE_B = 1
    const val SIZETYPE_KB = 2
    const val SIZETYPE_MB = 3

    private const val UUID_FILE = "lingmeng_uuid"

    /**
     * The cache folder, external when there is one; without a trailing separator.
     */
    fun getCachePath(context: Context): String = (context.externalCacheDir ?: context.cacheDir).absolutePath

    /**
     * The size of the file or, for a folder, of everything in it, in the unit asked for.
     */
    fun getFileOrFilesSize(path: String, sizeType: Int): Double {
        val bytes = File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }.toDouble()
        return when (sizeType) {
            SIZETYPE_KB -> bytes / 1024
            SIZETYPE_MB -> bytes / 1024 / 1024
            else -> bytes
        }
    }

    /**
     * The extension without the dot, "" when there is none.
     */
    fun getFilextension(file: File): String = file.extension

    fun createFile(folderPath: String, fileName: String): File {
        val folder = File(folderPath)
        if (!folder.exists()) folder.mkdirs()
        return File(folder, fileName).apply { if (!exists()) createNewFile() }
    }

    /**
     * Saves the bitmap as a JPEG in the cache folder; null when it can't be written.
     */
    fun bitmap2File(bitmap: Bitmap, name: String, context: Context): File? = try {
        val file = File(getCachePath(context), "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Keeps a serializable object in the app's files under [fileName].
     */
    fun writeObject(context: Context, obj: Any?, fileName: String) {
        try {
            ObjectOutputStream(FileOutputStream(File(context.filesDir, fileName))).use { it.writeObject(obj) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The object kept under [fileName]; null when there is none or it can't be read.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> readObjectFromFile(context: Context, fileName: String): T? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        return try {
            FileInputStream(file).use { ObjectInputStream(it).readObject() as? T }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun deleteObject(context: Context, fileName: String) {
        File(context.filesDir, fileName).delete()
    }

    /**
     * Unpacks the zip at [zipPath] into [folderPath]; false when it can't.
     */
    fun upZipFile(zipPath: String, folderPath: String): Boolean = try {
        val folder = File(folderPath).canonicalFile
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(folder, entry.name).canonicalFile
                if (out != folder && !out.path.startsWith(folder.path + File.separator)) throw IllegalStateException("zip entry outside the folder: ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    private fun uuidFile(): File {
        val app = CommonInit.getInstance().getApp()
        return File(app.getExternalFilesDir(null) ?: app.filesDir, UUID_FILE)
    }

    /**
     * The device id saved by saveGlobalUUID, "" before that.
     */
    fun getUUID(): String = uuidFile().takeIf { it.exists() }?.readText()?.trim() ?: ""

    fun saveGlobalUUID(uuid: String) {
        uuidFile().writeText(uuid)
    }
}
