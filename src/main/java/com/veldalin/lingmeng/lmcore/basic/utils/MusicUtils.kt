/*
 * Reads the device's external audio catalogue through MediaStore and loads album artwork.
 * scanAllAudioFiles turns each row into a MusicMedia and keeps only files larger than 819200
 * bytes. getImage resolves an album id to an artwork path via getAlbumArt and decodes it.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

import com.veldalin.lingmeng.common.bean.beans.MusicMedia

class MusicUtils {
    companion object {
        fun scanAllAudioFiles(context: Context): ArrayList<MusicMedia> {

            val list = arrayListOf<MusicMedia>()

            // A null projection returns every column; rows come sorted by TITLE_KEY.
            val cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY)

            // A null cursor or an empty result skips the loop and yields an empty list.
            if (cursor != null && cursor!!.moveToFirst()) {
                while (!cursor!!.isAfterLast) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent; ALBUM_ID uses getColumnIndex instead, which returns -1 for a missing
                    // column.
                    val id = cursor!!.getInt(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                    val title = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                    val album = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
                    val albumId = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
                    val artist = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                    val url = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                    val time = cursor!!.getInt(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                    val size = cursor!!.getLong(cursor!!.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))

                    // 1024 * 800 = 819200 bytes; a file of exactly that size is excluded.
                    if (size > 1024 * 800) {//大于800K
                        val mp3Info = MusicMedia()
                        mp3Info.id = id
                        mp3Info.setArtist(artist)
                        mp3Info.setSize(size)
                        mp3Info.setTitle(title)
                        mp3Info.setTime(time)
                        mp3Info.setUrl(url)
                        mp3Info.album = album
                        mp3Info.albumId = albumId
                        list.add(mp3Info)
                    }

                    // Without advancing, isAfterLast would never become true and the loop would
                    // not end.
                    cursor!!.moveToNext()
                }

            }
            cursor?.close()
            return list

        }

        /**
         * Returns null when no artwork path is stored; BitmapFactory.decodeFile also returns null
         * if the file cannot be decoded.
         */
        fun getImage(id: Int,context: Context):Bitmap? {
            val path:String?=getAlbumArt(id,context)
            path?.also {
                return BitmapFactory.decodeFile(path)
            }
            return null
        }
        /**
         * 根据专辑id查询专辑封面路径
         */
        private fun getAlbumArt(album_id: Int,context: Context): String? {
            val mUriAlbums = "content://media/external/audio/albums"
            val albumArt: String?
            val projection = arrayOf(MediaStore.Audio.Albums.ALBUM_ART)
            // The album id is appended as a path segment, so id 12 gives .../albums/12; a null
            // cursor raises NullPointerException.
            val cursor = context.getContentResolver().query(
                    Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                    projection, null, null, null) ?: throw NullPointerException()
            if (cursor.count > 0 && cursor.columnCount > 0) {
                // The cursor starts before the first row, so one moveToNext lands on it; column 0
                // is ALBUM_ART, the only projected column.
                cursor.moveToNext()
                albumArt = cursor.getString(0)
            } else {
                albumArt = null
            }
            cursor.close()

            return albumArt
        }

    }

}
