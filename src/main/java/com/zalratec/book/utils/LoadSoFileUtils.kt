package com.zalratec.book.utils

import android.content.Context
import com.zalratec.book.base.Constant
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * Gets the speech engine's native libraries: loadSoListFile fetches the zip at Constant.armeabi
 * (armeabi/<name>.so entries) into a folder once, loadSoFile copies one library into
 * getDir("libs"), where the app loads it from with System.load.
 */
object LoadSoFileUtils {
    /** The libraries are unpacked under rootPath/armeabi. */
    var isInit = false

    /** A loadSoListFile is under way. */
    var downloadingDat = false

    interface LoadSoFileUtilsListener {
        fun init()

        fun initError(error: String)
    }

    /** Unpacks the libraries into rootPath/armeabi unless they are there; the listener hears on the main thread. */
    fun loadSoListFile(@Suppress("UNUSED_PARAMETER") context: Context, rootPath: String, listener: LoadSoFileUtilsListener) {
        downloadingDat = true
        Observable.fromCallable { unpack(rootPath) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadSoListFileAction<Unit>(listener), Action1 { e: Throwable ->
                downloadingDat = false
                LogUtils.e("LoadSoFileUtils", "load: $e")
                listener.initError(e.toString())
            })
    }

    @Synchronized
    private fun unpack(rootPath: String) {
        isInit = false
        val dir = File(rootPath, "armeabi")
        if (dir.listFiles { f -> f.name.endsWith(".so") }.isNullOrEmpty()) {
            fetchZip(Constant.armeabi, File(rootPath))
            if (dir.listFiles { f -> f.name.endsWith(".so") }.isNullOrEmpty()) {
                throw IOException("no libraries in " + Constant.armeabi)
            }
        }
        isInit = true
    }

    /** Copies fromPath/name.so into getDir("libs"); false if there is no such library. */
    fun loadSoFile(context: Context, fromPath: String, name: String): Boolean {
        val from = File(fromPath, "$name.so")
        if (!from.isFile) return false
        val dir = context.getDir("libs", Context.MODE_PRIVATE)
        val tmp = File(dir, "$name.so.tmp")
        from.copyTo(tmp, overwrite = true)
        // a new file rather than the old one rewritten: that one may be loaded already
        return tmp.renameTo(File(dir, "$name.so"))
    }

    /** Downloads the zip at url and unpacks it into dir; what was there under the same names is replaced. */
    internal fun fetchZip(url: String?, dir: File) {
        if (url.isNullOrEmpty()) throw IOException("no download address")
        val part = File(dir.path + ".part")
        part.deleteRecursively()
        part.mkdirs()
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10000
            conn.readTimeout = 30000
            if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP " + conn.responseCode + " for " + url)
            ZipInputStream(conn.inputStream).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val file = File(part, entry.name)
                    if (!file.canonicalPath.startsWith(part.canonicalPath + File.separator)) throw IOException("entry outside folder: " + entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
        } finally {
            conn.disconnect()
        }
        dir.mkdirs()
        part.listFiles()?.forEach {
            val target = File(dir, it.name)
            target.deleteRecursively()
            if (!it.renameTo(target)) throw IOException("cannot move $it")
        }
        part.deleteRecursively()
    }
}
