/*
 * Koin module for the alarm feature. It creates a fresh MusicLibraryProvider on each request and
 * shares one AlarmStorage and one AlarmRepository, built from the Context, SharedPreferences and
 * Gson that the graph provides.
 */
package com.garnelix.ue.boom.core.alarm.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmStorage
import com.garnelix.ue.boom.core.alarm.MusicLibraryProvider
import org.koin.dsl.module

fun setupAlarmModule() = module {
    factory { MusicLibraryProvider(get<Context>()) }
    single { AlarmStorage(get<SharedPreferences>(), get<Gson>()) }
    single { AlarmRepository(get()) }
}
