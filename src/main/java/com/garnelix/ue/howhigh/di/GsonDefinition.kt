/*
 * Supplies a Gson from a GsonBuilder with no options set, so it keeps Gson's default settings; the
 * scope is unused.
 */
package com.garnelix.ue.howhigh.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val GsonDefinition = object : (Scope, DefinitionParameters) -> Gson {
    override fun invoke(scope: Scope, params: DefinitionParameters): Gson =
            GsonBuilder().create()
}
