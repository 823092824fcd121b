/*
 * Zero-argument factory that looks up UserPrefs in the Koin root scope through the component's
 * Koin instance, applying the optional qualifier and parameter supplier on each invocation.
 */
package com.garnelix.ue.boom.core.alarm

import android.content.ComponentCallbacks

import com.garnelix.ue.boom.core.UserPrefs

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserPrefsInjector(private val componentCallbacks: ComponentCallbacks,
                        private val qualifier: Qualifier?,
                        private val parameters: (() -> ParametersHolder)?)
    : () -> Any {

    override fun invoke(): Any = componentCallbacks.getKoin().rootScope.get<UserPrefs>(qualifier, parameters)
}
