/*
 * Factory that Glide calls to build the Spotify loader; every loader it builds shares the
 * SpotifyService passed in here.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

class SpotifyImageLoaderFactory(val spotifyService: SpotifyService) : ModelLoaderFactory<String, ByteBuffer> {
    override fun build(unused: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> = SpotifyImageLoader(spotifyService)

    /**
     * The factory holds no resources, so teardown does nothing.
     */
    override fun teardown() {}
}
