/*
 * Each invoke resolves DeviceInfoProvider from the stored Koin scope, handing over the qualifier
 * and parameter factory it was built with; the result is typed Any?.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class DeviceInfoProviderGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<DeviceInfoProvider>(qualifier, parameters)
    }
}
