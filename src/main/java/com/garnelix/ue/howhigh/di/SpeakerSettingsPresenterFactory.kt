package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerSettingsPresenter
import com.garnelix.ue.howhigh.presenters.SpeakerSettingsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Largest presenter graph here: thirteen dependencies, all resolved from scope, none taken from
 * the ignored definition parameters.
 */
object SpeakerSettingsPresenterFactory : Function2<Scope, DefinitionParameters, ISpeakerSettingsPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ISpeakerSettingsPresenter {
        // alarmRepository and alarmManager are two separate constructor parameters, each resolved by
        // its own declared type; every one must be registered or creation throws.
        return SpeakerSettingsPresenter(
            deviceManager = scope.get(),
            otaManager = scope.get(),
            groupingManager = scope.get(),
            chronicler = scope.get(),
            deviceInfoProvider = scope.get(),
            userPrefs = scope.get(),
            alarmRepository = scope.get(),
            oneTouchMusic = scope.get(),
            amazonService = scope.get(),
            permissionUtility = scope.get(),
            alarmManager = scope.get(),
            fileLoggingProvider = scope.get(),
            ramFeaturePromptManager = scope.get()
        )
    }
}
