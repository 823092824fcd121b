/*
 * Builds a Koin module of four singletons, two storages and two chroniclers, each created once on
 * first lookup, with its constructor arguments resolved by type from the container.
 */
package com.garnelix.ue.boom.core.chronicler.di

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.boom.core.chronicler.GroupChronicler
import com.garnelix.ue.boom.core.chronicler.GroupStorage
import org.koin.dsl.module

fun setupSimpleChroniclerModule() = module {
    single {
        DeviceStorage(
            get(),
            get()
        )
    }
    single {
        DeviceChronicler(get())
    }
    single {
        GroupStorage(
            get(),
            get()
        )
    }
    single {
        GroupChronicler(get())
    }
}
