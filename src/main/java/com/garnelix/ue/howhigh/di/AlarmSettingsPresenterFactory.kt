/*
 * Koin definition function for the alarm settings screen: it resolves six collaborators from the
 * calling scope and passes them by name to a new AlarmSettingsPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IAlarmSettingsPresenter
import com.garnelix.ue.howhigh.presenters.AlarmSettingsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IAlarmSettingsPresenter] instance.
 *
 * @see [AlarmSettingsPresenter]
 *
 */
internal object AlarmSettingsPresenterFactory : (Scope, DefinitionParameters) -> IAlarmSettingsPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IAlarmSettingsPresenter {
        // If any of the six types has no definition in the scope, Koin throws and no presenter is
        // built.
        return AlarmSettingsPresenter(
            deviceManager = scope.get(),
            deviceInfoProvider = scope.get(),
            userPrefs = scope.get(),
            alarmManager = scope.get(),
            permissionUtility = scope.get(),
            chronicler = scope.get()
        )
    }
}
