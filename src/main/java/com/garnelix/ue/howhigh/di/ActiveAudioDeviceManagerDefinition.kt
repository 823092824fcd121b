/*
 * Builds an ActiveAudioDeviceManager for Koin, resolving both constructor arguments from the scope
 * by their parameter types and ignoring the definition parameters.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ActiveAudioDeviceManagerDefinition = object : (Scope, DefinitionParameters) -> ActiveAudioDeviceManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): ActiveAudioDeviceManager =
            ActiveAudioDeviceManager(scope.get(), scope.get())
}
