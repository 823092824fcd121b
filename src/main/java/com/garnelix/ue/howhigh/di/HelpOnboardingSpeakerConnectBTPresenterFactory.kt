/*
 * Builds a HelpOnboardingSpeakerConnectBTPresenter that needs no injected collaborators; the
 * incoming scope and parameters are left untouched.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerConnectBTPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HelpOnboardingSpeakerConnectBTPresenterFactory : Function2<Scope, DefinitionParameters, IHelpOnboardingSpeakerConnectBTPresenter> {
    /**
     * Because nothing is resolved here, this factory cannot fail for want of a Koin definition.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpOnboardingSpeakerConnectBTPresenter =
        HelpOnboardingSpeakerConnectBTPresenter()
}
