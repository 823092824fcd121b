/*
 * Supplies Koin with alarm music type selection presenters. The object is itself a function from a
 * scope and definition parameters to the presenter interface, so it can serve directly as a
 * definition body.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectPresenter
import com.garnelix.ue.howhigh.presenters.AlarmMusicTypeSelectPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IAlarmMusicTypeSelectPresenter] instance.
 *
 * @see [AlarmMusicTypeSelectPresenter]
 *
 */
internal object AlarmMusicTypeSelectPresenterFactory : (Scope, DefinitionParameters) -> IAlarmMusicTypeSelectPresenter {
    override fun invoke(
        scope: Scope,
        parameterDefinition: DefinitionParameters
    ): IAlarmMusicTypeSelectPresenter {
        // Each call builds a new presenter, and scope.get() resolves both managers by the declared
        // parameter types.
        return AlarmMusicTypeSelectPresenter(
            deviceManager = scope.get(),
            alarmManager = scope.get()
        )
    }
}
