/*
 * Wraps the SharedPreferences resolved from the scope in UserPrefs, so the hh_settings file backs
 * it whenever SharedPreferencesDefinition supplies that type.
 */
package com.garnelix.ue.howhigh.di

import android.content.SharedPreferences
import com.garnelix.ue.boom.core.UserPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UserPrefsDefinition = object : (Scope, DefinitionParameters) -> UserPrefs {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserPrefs =
            UserPrefs(
                    scope.get<SharedPreferences>()
            )
}
