/*
 * Wraps a lazy lookup of OneTouchMusic from Koin's root scope in a no-argument function that can
 * be passed wherever a supplier is expected.
 */
package com.garnelix.ue.howhigh.audio

import android.content.ComponentCallbacks
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [OneTouchMusic] implementation injection.
 */
class InjectOneTouchMusic(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> OneTouchMusic {
    /**
     * Every invocation asks Koin again, passing the optional qualifier and parameter factory
     * through.
     */
    override fun invoke(): OneTouchMusic = callbacks.getKoin().rootScope.get(OneTouchMusic::class, qualifier, parameters)
}
