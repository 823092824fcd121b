/*
 * Builds a Koin module whose factories make a new network checker and Deezer category provider per
 * lookup.
 */
package com.garnelix.ue.boom.core.onetouch.deezer.di

import com.deezer.sdk.player.networkcheck.WifiAndMobileNetworkStateChecker
import com.garnelix.ue.boom.core.onetouch.deezer.DeezerMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.deezer.DeezerService
import org.koin.dsl.module

fun setupDeezerModule() = module {
    factory {
        WifiAndMobileNetworkStateChecker()
    }
    // The list arrives as a lookup parameter; DeezerService is resolved from the container.
    factory { (otsMusicServiceList: List<IOTSMusicService?>?) ->
        DeezerMusicCategoryProvider(
            otsMusicServiceList,
            get<DeezerService>()
        )
    }
}
