/*
 * Deferred Koin lookup of OneTouchMusic: invoke calls get on the captured scope with the saved
 * qualifier and parameter factory, whose result comes back as Any?.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class OneTouchMusicGetter(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<OneTouchMusic>(qualifier, parameters)
    }
}
