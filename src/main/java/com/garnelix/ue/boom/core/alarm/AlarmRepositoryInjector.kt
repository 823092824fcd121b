/*
 * Zero-argument factory that resolves the AlarmRepository from the Koin root scope of the given
 * component, applying the optional qualifier and parameter supplier each time it is invoked.
 */
package com.garnelix.ue.boom.core.alarm

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AlarmRepositoryInjector(private val componentCallbacks: ComponentCallbacks,
                              private val qualifier: Qualifier?,
                              private val parameters: (() -> ParametersHolder)?)
    : () -> Any {

    override fun invoke() = componentCallbacks.getKoin().rootScope.get<AlarmRepository>(qualifier, parameters)
}
