/*
 * Wraps another body and counts bytes as they pass through a forwarding sink, reporting whole
 * percent of the known content length. Type and length come straight from the wrapped body.
 */
package com.alralin.mvvm.network.app

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * [body] as it is, reporting the percentage written to [onProgress] while it goes out.
 */
class ProgressRequestBody(private val body: RequestBody, private val onProgress: (Number) -> Unit) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = object : ForwardingSink(sink) {
            var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // Integer percent, e.g. 512 of 2048 bytes gives 25; an unknown (-1) or zero length
                // reports nothing.
                if (total > 0) onProgress(written * 100 / total)
            }
        }.buffer()
        body.writeTo(counting)
        // The buffered wrapper holds the tail until flushed, so without this the last bytes and
        // the final percent never arrive.
        counting.flush()
    }
}
