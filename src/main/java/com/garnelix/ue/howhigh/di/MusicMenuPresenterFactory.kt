/*
 * Creates the music menu presenter by looking up four dependencies in the given Koin scope and
 * passing them positionally to MusicMenuPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IMusicMenuPresenter
import com.garnelix.ue.howhigh.presenters.MusicMenuPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object's (Scope, DefinitionParameters) function shape lets it stand in for a Koin definition
 * lambda; each scope.get throws if its type has no definition.
 */
internal object MusicMenuPresenterFactory : (Scope, DefinitionParameters) -> IMusicMenuPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IMusicMenuPresenter {
        val deviceManager = scope.get<DeviceManager>()
        val userPrefs = scope.get<UserPrefs>()
        val oneTouchMusic = scope.get<OneTouchMusic>()
        val permissionUtility = scope.get<PermissionUtility>()
        return MusicMenuPresenter(
            deviceManager,
            userPrefs,
            oneTouchMusic,
            permissionUtility
        )
    }
}
