/*
 * Supplies a RamNotificationManager with one dependency resolved by type;
 * RamFeaturePromptManagerDefinition asks the scope for this type when building its manager.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.manager.ram.RamNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RamNotificationManagerDefinition = object : (Scope, DefinitionParameters) -> RamNotificationManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): RamNotificationManager =
            RamNotificationManager(scope.get())
}
