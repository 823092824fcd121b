/*
 * Assembles a RamFeaturePromptManager from four dependencies looked up in the scope: the Context,
 * a DeviceChronicler, the RamNotificationManager and UserPrefs. Resolving it also resolves those
 * types through their own registrations.
 */
package com.garnelix.ue.howhigh.di

import android.content.Context
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.manager.ram.RamNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RamFeaturePromptManagerDefinition = object : (Scope, DefinitionParameters) -> RamFeaturePromptManager {
    override fun invoke(scope: Scope, params: DefinitionParameters): RamFeaturePromptManager =
            RamFeaturePromptManager(
                    scope.get<Context>(),
                    scope.get<DeviceChronicler>(),
                    scope.get<RamNotificationManager>(),
                    scope.get<UserPrefs>()
            )
}
