/*
 * Resolves a DeviceChronicler from a Koin scope on every invocation rather than once, so each call
 * repeats the lookup with the stored qualifier and lazily supplied parameters.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class DeviceChroniclerProvider(private val scope: Scope,
                               private val qualifier: Qualifier?,
                               private val parameters: (() -> ParametersHolder)?) : Function0<DeviceChronicler> {
    override fun invoke(): DeviceChronicler = scope.get(clazz = DeviceChronicler::class, qualifier = qualifier, parameters = parameters)
}
