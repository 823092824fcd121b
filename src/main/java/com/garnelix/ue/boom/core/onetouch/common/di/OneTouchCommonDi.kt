/*
 * Registers the one-touch components with Koin. The preference store, music helper and prompt
 * player are shared singletons, and a new preset player is created for each injection.
 */
package com.garnelix.ue.boom.core.onetouch.common.di

import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.OneTouchPref
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import com.garnelix.ue.boom.core.onetouch.common.player.PresetPlayer
import org.koin.dsl.module

fun setupOneTouchDI() = module {
    single { OneTouchPref(get()) }
    single { OneTouchMusic(get(), get()) }
    single { PromptPlayer(get()) }
    factory { PresetPlayer(get()) }
}
