/*
 * Creates the equalizer presenter for Koin, filling its four constructor arguments with
 * scope.get() calls whose types Kotlin infers from each parameter position; the definition
 * parameters go unused.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IMCEqualizerPresenter
import com.garnelix.ue.howhigh.presenters.MCEqualizerPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MCEqualizerPresenterFactory  : (Scope, DefinitionParameters) -> IMCEqualizerPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): IMCEqualizerPresenter =
            MCEqualizerPresenter(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get())
}
