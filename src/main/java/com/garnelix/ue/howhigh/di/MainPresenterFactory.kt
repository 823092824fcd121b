/*
 * Builds the main presenter for Koin by pulling all nine of its constructor arguments from the
 * scope; nothing comes from the definition parameters.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.howhigh.contract.IMainPresenter
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.MainPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MainPresenterFactory : (Scope, DefinitionParameters) -> IMainPresenter {
    /**
     * Each get() takes its type from the matching MainPresenter parameter, so a new constructor
     * parameter needs one more get() here, and all nine types must be registered or creation
     * fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IMainPresenter =
            MainPresenter(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
