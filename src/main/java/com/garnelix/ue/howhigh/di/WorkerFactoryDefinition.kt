/*
 * Builds the WorkerFactory around the RamFeaturePromptManager from the scope, so resolving the
 * factory also resolves that manager and its four dependencies.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.manager.work.WorkerFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WorkerFactoryDefinition = object : (Scope, DefinitionParameters) -> WorkerFactory {
    override fun invoke(scope: Scope, params: DefinitionParameters): WorkerFactory =
            WorkerFactory(
                    scope.get<RamFeaturePromptManager>()
            )
}
