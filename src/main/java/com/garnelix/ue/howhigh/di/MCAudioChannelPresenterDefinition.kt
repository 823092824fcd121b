/*
 * Assembles an MCAudioChannelPresenter from three scope-provided services, DeviceManager,
 * GroupingManager and UserPrefs, and returns it to Koin as IMCAudioChannelPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.howhigh.contract.IMCAudioChannelPresenter
import com.garnelix.ue.howhigh.presenters.MCAudioChannelPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MCAudioChannelPresenterDefinition :
    Function2<Scope, DefinitionParameters, IMCAudioChannelPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IMCAudioChannelPresenter {
        // The argument order must match the presenter's constructor. All three services are
        // resolved before the presenter is created, and a missing binding aborts the build with an
        // exception.
        return MCAudioChannelPresenter(
            scope.get<DeviceManager>(), scope.get<GroupingManager>(), scope.get<UserPrefs>()
        )
    }
}
