/*
 * Supplies a NetworkManager whose only constructor argument is resolved from the Koin scope by its
 * parameter type.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.manager.NetworkManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NetworkManagerDefinition = object : (Scope, DefinitionParameters) -> NetworkManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): NetworkManager =
            NetworkManager(scope.get())
}
