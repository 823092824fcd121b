/*
 * Registers the equalizer's preset storage in Koin as one shared instance, built from injected
 * SharedPreferences and Gson.
 */
package com.garnelix.ue.boom.core.eq.di

import android.content.SharedPreferences
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.google.gson.Gson
import org.koin.dsl.module

/**
 * Koin module for the equalizer: one preset store shared by every EQ screen. SharedPreferences and
 * Gson come from another module.
 */
fun setupEqModule() = module {
    single { EQPresetStorage(get<SharedPreferences>(), get<Gson>()) }
}
