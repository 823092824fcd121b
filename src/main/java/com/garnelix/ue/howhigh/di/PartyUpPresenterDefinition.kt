/*
 * Builds the PartyUpPresenter by pulling eight collaborators out of the Koin scope: DeviceManager,
 * GroupingManager, DeviceChronicler, UserPrefs, DeviceInfoProvider, OTAManager, BLEDiscoverer and
 * RamFeaturePromptManager. The result is returned only as IPartyUpPresenter, and every
 * collaborator must resolve before the presenter exists.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.howhigh.contract.IPartyUpPresenter
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.PartyUpPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PartyUpPresenterDefinition : Function2<Scope, DefinitionParameters, IPartyUpPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IPartyUpPresenter {
        // Arguments bind by position, so reordering these get calls means reordering the
        // constructor parameters too. Any failed lookup stops construction.
        return PartyUpPresenter(
            scope.get<DeviceManager>(),
            scope.get<GroupingManager>(),
            scope.get<DeviceChronicler>(),
            scope.get<UserPrefs>(),
            scope.get<DeviceInfoProvider>(),
            scope.get<OTAManager>(),
            scope.get<BLEDiscoverer>(),
            scope.get<RamFeaturePromptManager>()
        )
    }
}
