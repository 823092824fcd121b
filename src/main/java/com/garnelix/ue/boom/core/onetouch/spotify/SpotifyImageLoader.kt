/*
 * Glide model loader that accepts strings with the Spotify content URI prefix and builds a fetcher
 * for each one, cached under the model string as key.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

class SpotifyImageLoader(val spotifyService: SpotifyService): ModelLoader<String, ByteBuffer> {
    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer>? = ModelLoader.LoadData(
            ObjectKey(model),
            SpotifyImageFetcher(model, spotifyService)
        )

    /**
     * Any other string returns false, so this loader never builds a fetcher for it.
     */
    override fun handles(model: String): Boolean = model.startsWith("content://com.spotify.music")
}
