/*
 * Koin definition function that builds an alarm popup presenter, taking its device manager, alarm
 * repository and permission utility from the scope it is invoked with.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IAlarmPopupPresenter
import com.garnelix.ue.howhigh.presenters.AlarmPopupPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IAlarmPopupPresenter] instance.
 *
 * @see [AlarmPopupPresenter]
 *
 */
internal object AlarmPopupPresenterFactory : (Scope, DefinitionParameters) -> IAlarmPopupPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IAlarmPopupPresenter {
        // Named arguments are evaluated in the written order, so the dependencies resolve from top
        // to bottom.
        return AlarmPopupPresenter(
            deviceManager = scope.get(),
            alarmRepository = scope.get(),
            permissionUtility = scope.get()
        )
    }
}
