/*
 * Builds the Koin module for the Amazon music pieces. It holds one shared AmazonPrefs, and creates
 * a new category provider, ExoMediaPlayer and AmazonPlayer on every request. Their other
 * constructor arguments are resolved from the container.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.di

import com.garnelix.ue.boom.core.onetouch.amazon.AmazonMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonPlayer
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonPrefs
import com.garnelix.ue.boom.core.onetouch.common.exoplayer.ExoMediaPlayer
import org.koin.dsl.module

fun setupAmazonDI() = module {

    // Declared with single, so every consumer receives the same AmazonPrefs instance.
    single { AmazonPrefs(get()) }
    // The category list is passed in as the first definition parameter
    factory { parameters -> AmazonMusicCategoryProvider(parameters.component1(), get()) }
    factory { ExoMediaPlayer(get()) }
    factory { AmazonPlayer(get(), get()) }
}
