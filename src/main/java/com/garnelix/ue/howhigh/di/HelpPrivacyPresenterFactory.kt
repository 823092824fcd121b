/*
 * Creates a HelpPrivacyPresenter whose user preferences are resolved from the Koin scope by type;
 * the parameters argument is unused.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpPrivacyPresenter
import com.garnelix.ue.howhigh.presenters.HelpPrivacyPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HelpPrivacyPresenterFactory : Function2<Scope, DefinitionParameters, IHelpPrivacyPresenter> {
    /**
     * scope.get() throws if no definition for the preferences type exists.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpPrivacyPresenter =
        HelpPrivacyPresenter(
            userPrefs = scope.get()
        )
}
