/*
 * Creates a block party presenter for Koin, wired to the block party, grouping and device managers
 * plus the chronicler, all taken from the invoking scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IBlockPartyPresenter
import com.garnelix.ue.howhigh.presenters.BlockPartyPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IBlockPartyPresenter] instance.
 *
 * @see [BlockPartyPresenter]
 *
 */
internal object BlockPartyPresenterFactory : (Scope, DefinitionParameters) -> IBlockPartyPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IBlockPartyPresenter {
        // The type requested by each scope.get() is inferred from the matching constructor
        // parameter.
        return BlockPartyPresenter(
            blockPartyManager = scope.get(),
            groupingManager = scope.get(),
            deviceManager = scope.get(),
            chronicler = scope.get()
        )
    }
}
