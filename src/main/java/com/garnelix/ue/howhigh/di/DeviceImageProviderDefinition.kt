/*
 * Supplies the DeviceImageProvider by delegating to provideImageProvider(), without using the
 * scope or the definition parameters.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceImageProviderDefinition = object : (Scope, DefinitionParameters) -> DeviceImageProvider {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeviceImageProvider =
            provideImageProvider()
}
