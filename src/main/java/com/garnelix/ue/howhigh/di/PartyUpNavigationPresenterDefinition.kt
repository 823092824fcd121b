/*
 * Gives Koin a definition for IPartyUpNavigationPresenter, backed by a PartyUpNavigationPresenter
 * built with DeviceManager and DeviceInfoProvider from the active scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationPresenter
import com.garnelix.ue.howhigh.presenters.PartyUpNavigationPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PartyUpNavigationPresenterDefinition :
    Function2<Scope, DefinitionParameters, IPartyUpNavigationPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IPartyUpNavigationPresenter {
        // DeviceManager is looked up first, then DeviceInfoProvider; a type that cannot be
        // resolved throws before construction starts.
        return PartyUpNavigationPresenter(scope.get<DeviceManager>(), scope.get<DeviceInfoProvider>())
    }
}
