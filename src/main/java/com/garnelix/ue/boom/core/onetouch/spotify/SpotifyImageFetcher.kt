/*
 * Glide data fetcher that loads one Spotify image through the connected app remote's images API,
 * using the model string as the image URI. Each loadData call checks the connection, requests the
 * bitmap, re-encodes it as lossless PNG bytes and hands them to Glide's callback, or reports
 * failure.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.spotify.protocol.types.ImageUri
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class SpotifyImageFetcher(
    val model: String,
    val spotifyService: SpotifyService
) : DataFetcher<ByteBuffer> {
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        val spotifyAppRemote = spotifyService.remote
        // With no remote, or a disconnected one, the load fails at once without calling the images
        // API.
        if (spotifyAppRemote == null || !spotifyAppRemote.isConnected) {
            callback.onLoadFailed(Exception("Spotify not connected"))
            return
        }
        val imageApi = spotifyAppRemote.imagesApi

        val imageUri = ImageUri(model)
        imageApi.getImage(imageUri)
            .setResultCallback { bitmap ->
                // Re-encode the bitmap as PNG bytes for Glide to decode
                val output = ByteArrayOutputStream()
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                val buffer = ByteBuffer.wrap(output.toByteArray())
                // The pixels have already been copied into the PNG bytes, so recycling is done
                // here; the bitmap must not be used after this.
                bitmap.recycle()
                callback.onDataReady(buffer)
            }
            .setErrorCallback { callback.onLoadFailed(Exception(it)) }
    }

    /**
     * Neither method does anything, so a request already sent to the remote still finishes and
     * calls back.
     */
    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
