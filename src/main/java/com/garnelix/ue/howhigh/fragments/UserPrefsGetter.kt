/*
 * Wraps a Koin lookup of UserPrefs as a function: invoke resolves it from the held scope using the
 * stored qualifier and parameter factory.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.UserPrefs

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class UserPrefsGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<UserPrefs>(qualifier, parameters)
    }
}
