/*
 * Provides a PromptPlayer on demand by resolving it from Koin's root scope at call time rather
 * than at construction.
 */
package com.garnelix.ue.howhigh.audio

import android.content.ComponentCallbacks
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [PromptPlayer] implementation injection.
 */
class InjectPromptPlayer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PromptPlayer {
    /**
     * A new lookup runs each time, using the qualifier and parameter factory captured in the
     * constructor.
     */
    override fun invoke(): PromptPlayer =
        callbacks.getKoin().rootScope.get(PromptPlayer::class, qualifier, parameters)
}
