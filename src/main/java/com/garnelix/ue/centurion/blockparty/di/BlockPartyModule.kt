/*
 * Registers the block party manager and controller factory as Koin singletons, each get()
 * resolving a constructor argument.
 */
package com.garnelix.ue.centurion.blockparty.di

import com.garnelix.ue.centurion.blockparty.BlockPartyControllerFactory
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import org.koin.dsl.module

val blockPartyModule = module {
    single { BlockPartyManager(get(), get()) }
    single { BlockPartyControllerFactory(get()) }
}
