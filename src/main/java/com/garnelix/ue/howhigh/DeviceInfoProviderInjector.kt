/*
 * Resolves a DeviceInfoProvider from the Koin root scope each time it is invoked, passing the
 * stored qualifier and optional parameter supplier. The class keeps no instance, so each call gets
 * whatever the Koin definition's own scoping returns.
 */
package com.garnelix.ue.howhigh

import android.content.ComponentCallbacks
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeviceInfoProviderInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeviceInfoProvider {
    override fun invoke() = componentCallbacks.getKoin().rootScope
        .get<DeviceInfoProvider>(qualifier, parameters)
}
