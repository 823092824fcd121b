/*
 * Maps each supported backend to a numeric index. On first access, it lazily resolves the
 * backend's MusicService from the Koin root scope.
 */
package com.garnelix.ue.boom.core.onetouch.common

import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService

import org.koin.java.KoinJavaComponent

enum class MusicServiceType(val index: Int) {
    Amazon(1) {
        override val service: MusicService by lazy { KoinJavaComponent.getKoin().rootScope.get<AmazonService>() }
    },
    Spotify(2) {
        override val service: MusicService by lazy { KoinJavaComponent.getKoin().rootScope.get<SpotifyService>() }
    };

    companion object {
        fun byIndex(index: Int): MusicServiceType? {
            // Unknown indexes such as 0 or 3 yield null.
            return values().firstOrNull { it.index == index }
        }
    }

    abstract val service: MusicService
}
