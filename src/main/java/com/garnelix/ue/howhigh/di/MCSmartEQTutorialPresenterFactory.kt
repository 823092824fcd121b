/*
 * Serves as the Koin definition for the Smart EQ tutorial presenter: two scope.get() calls resolve
 * its constructor arguments by their declared types, and runtime parameters are ignored.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialPresenter
import com.garnelix.ue.howhigh.presenters.MCSmartEQTutorialPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MCSmartEQTutorialPresenterFactory : (Scope, DefinitionParameters) -> IMCSmartEQTutorialPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): IMCSmartEQTutorialPresenter =
            MCSmartEQTutorialPresenter(
                    scope.get(),
                    scope.get())
}
