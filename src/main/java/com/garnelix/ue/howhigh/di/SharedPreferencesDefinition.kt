/*
 * Opens the app-private SharedPreferences file named hh_settings through the Context resolved from
 * the scope.
 */
package com.garnelix.ue.howhigh.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SharedPreferencesDefinition = object : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, params: DefinitionParameters): SharedPreferences =
            scope.get<Context>().getSharedPreferences(
                    "hh_settings",
                    Context.MODE_PRIVATE
            )
}
