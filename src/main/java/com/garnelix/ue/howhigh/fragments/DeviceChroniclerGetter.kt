/*
 * Defers a DeviceChronicler lookup: each invoke asks the held Koin scope for it, passing the
 * stored qualifier and parameter factory unchanged, and returns it untyped.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class DeviceChroniclerGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<DeviceChronicler>(qualifier, parameters)
    }
}
