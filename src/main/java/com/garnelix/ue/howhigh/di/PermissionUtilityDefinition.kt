/*
 * Supplies a PermissionUtility, filling its single constructor argument with whatever the scope
 * holds for that parameter type.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PermissionUtilityDefinition = object : (Scope, DefinitionParameters) -> PermissionUtility {
    override fun invoke(scope: Scope, params: DefinitionParameters): PermissionUtility =
            PermissionUtility(scope.get())
}
