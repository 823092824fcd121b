/*
 * Registers the grouping manager and controller factory as Koin singletons, with constructor
 * arguments resolved by type.
 */
package com.garnelix.ue.centurion.grouping.di

import com.garnelix.ue.centurion.grouping.GroupingControllerFactory
import com.garnelix.ue.centurion.grouping.GroupingManager
import org.koin.dsl.module

val groupingModule = module {
    single { GroupingManager(get()) }
    single { GroupingControllerFactory(get(), get(), get()) }
}
