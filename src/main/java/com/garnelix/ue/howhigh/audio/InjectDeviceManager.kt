/*
 * Defers resolving a DeviceManager from Koin's root scope until invoked, so it can be handed
 * around as a plain factory function.
 */
package com.garnelix.ue.howhigh.audio

import android.content.ComponentCallbacks
import com.garnelix.ue.centurion.DeviceManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [DeviceManager] implementation injection.
 */
class InjectDeviceManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeviceManager {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters, and nothing is cached
     * here.
     */
    override fun invoke(): DeviceManager =
        callbacks.getKoin().rootScope.get(DeviceManager::class, qualifier, parameters)
}
