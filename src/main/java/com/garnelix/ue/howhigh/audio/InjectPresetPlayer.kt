/*
 * Turns the resolution of a PresetPlayer from Koin's root scope into a function, so the lookup
 * happens only when a caller invokes it.
 */
package com.garnelix.ue.howhigh.audio

import android.content.ComponentCallbacks
import com.garnelix.ue.boom.core.onetouch.common.player.PresetPlayer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [PresetPlayer] implementation injection.
 */
class InjectPresetPlayer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PresetPlayer {
    /**
     * The lookup is repeated on each call, and the qualifier and parameters given at construction
     * are forwarded.
     */
    override fun invoke(): PresetPlayer =
        callbacks.getKoin().rootScope.get(PresetPlayer::class, qualifier, parameters)
}
