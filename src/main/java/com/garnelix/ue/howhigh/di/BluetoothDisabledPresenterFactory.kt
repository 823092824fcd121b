/*
 * Builds the Bluetooth-disabled presenter for Koin: the object is itself the definition function,
 * and both constructor arguments come from the scope by type.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IBluetoothDisabledPresenter
import com.garnelix.ue.howhigh.presenters.BluetoothDisabledPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BluetoothDisabledPresenterFactory : (Scope, DefinitionParameters) -> IBluetoothDisabledPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
            BluetoothDisabledPresenter(
                    scope.get(),
                    scope.get()
            )
}
