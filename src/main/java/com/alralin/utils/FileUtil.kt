package com.alralin.utils

import android.content.Context
import java.io.File
import java.security.MessageDigest

object FileUtil {
    /**
     * Copies the named assets into [dir] (those already there are kept) on a thread of its own, then
     * calls [onDone] on that thread.
     */
    fun copyAssetsToStorage(context: Context, dir: String, names: Array<String?>, onDone: () -> Unit) {
        Thread {
            // The directory is created first so the files can be written into it; it does nothing
            // when the directory is already there.
            File(dir).mkdirs()
            names.filterNotNull().forEach { name ->
                val file = File(dir, name)
                // A file already present is never overwritten. A missing asset or a failed copy is
                // skipped without a word, and onDone still runs.
                if (!file.exists()) runCatching {
                    context.assets.open(name).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
            onDone()
        }.start()
    }

    /** the file's MD5 in lowercase hex; null when it can't be read */
    fun getFileMD5(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at the end of the file.
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each digest byte becomes two hex digits, so the 16 bytes give 32 characters; byte 0x0a
        // gives "0a".
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()
}
