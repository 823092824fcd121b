/*
 * Builds a BlockPartyIntroductionPresenter for Koin by resolving its three collaborators from the
 * given scope. It returns the presenter behind the IBlockPartyIntroductionPresenter interface, so
 * callers depend only on the contract.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionPresenter
import com.garnelix.ue.howhigh.presenters.BlockPartyIntroductionPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BlockPartyIntroductionPresenterDefinition :
    Function2<Scope, DefinitionParameters, IBlockPartyIntroductionPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IBlockPartyIntroductionPresenter {
        // Arguments bind by position in the order DeviceManager, DeviceInfoProvider,
        // PermissionUtility. Each get throws if the scope cannot resolve that type, and then no
        // presenter is built.
        return BlockPartyIntroductionPresenter(
            scope.get<DeviceManager>(),
            scope.get<DeviceInfoProvider>(),
            scope.get<PermissionUtility>()
        )
    }
}
