/*
 * Resolves a DeviceManager from the Koin root scope on every invocation, passing through the
 * stored qualifier and optional parameter supplier. The class itself holds no instance.
 */
package com.garnelix.ue.howhigh

import android.content.ComponentCallbacks
import com.garnelix.ue.centurion.DeviceManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeviceManagerInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeviceManager {
    override fun invoke() = componentCallbacks.getKoin().rootScope
        .get<DeviceManager>(qualifier, parameters)
}
