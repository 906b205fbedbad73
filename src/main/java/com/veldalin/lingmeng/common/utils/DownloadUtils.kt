/*
 * Downloads a file with Retrofit and OkHttp and writes the response body to disk; download() also
 * unpacks it as a zip. The constructor builds one client whose DownloadInterceptor gets the
 * listener, so progress callbacks and the onStartDownload/onFail calls made here all reach the
 * same listener. Each download method returns an Observable whose request runs on the io scheduler
 * when subscribed. File work also runs on io, and results arrive on the Android main thread. Both
 * methods share writeFile, which reports failures through the listener and returns null.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.net.download.DownloadInterceptor
import com.veldalin.lingmeng.common.net.download.DownloadListener
import com.veldalin.lingmeng.common.net.download.DownloadService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadUtils(baseUrl:String,var listener: DownloadListener){
    private val TAG = DownloadUtils::class.java.simpleName
    private var retrofit:Retrofit
    private val DEFAULT_TIMEOUT = 15
    var loading :Boolean=false
    init {
        val interceptor=DownloadInterceptor(listener)
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
    /**
     * 开始下载
     */
    fun download(url: String,folderPath: String,fileName: String): Observable<Boolean> {
        // This runs when the Observable is built, before anyone subscribes, so it fires even if
        // the result is never subscribed.
        listener.onStartDownload()
        return retrofit.create(DownloadService::class.java)
            .download(url)
            .map(Function<ResponseBody,InputStream>{
                // The body stream is read from the connection as writeFile consumes it.
                t -> t.byteStream()
            })
            .observeOn(Schedulers.io())
            .doOnNext {
                // doOnNext discards writeFile's result, so once it returns, the next map unzips
                // folderPath/fileName into folderPath and emits upZipFile's Boolean.
                writeFile(it,folderPath,fileName)
            }
            .map {
                FileUtils.upZipFile(folderPath+"/"+fileName,folderPath)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun download2(url: String,folderPath: String,fileName: String): Observable<File> {
        listener.onStartDownload()
        return retrofit.create(DownloadService::class.java)
            .download(url)
            .map(Function<ResponseBody,InputStream>{
                    t -> t.byteStream()
            })
            .observeOn(Schedulers.io())
            .map {
                // !! turns a failed write (null) into a NullPointerException, which ends the
                // stream with onError after onFail has already been called.
                writeFile(it,folderPath,fileName)!!
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 将输入流写入文件
     * @return 返回下载文件
     */
    private fun writeFile(inputString: InputStream,folderPath: String,fileName: String): File? {
        val folder=File(folderPath)
        if (!folder.exists()){
            folder.mkdirs()
        }
        val file = File("$folderPath/$fileName")
        if (file.exists()) {
            file.delete()
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
            val buffer = ByteArray(1024)
            var len = inputString.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = inputString.read(buffer)
            }
            inputString.close()
            fos.close()
            return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            listener.onFail("FileNotFoundException")
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            listener.onFail("IOException")
            return null
        } finally {
            // The finally block closes both streams on every path and swallows close errors, so
            // they do not replace the returned value.
            try { fos?.close() } catch (ignored: IOException) {}
            try { inputString.close() } catch (ignored: IOException) {}
        }

    }
}
