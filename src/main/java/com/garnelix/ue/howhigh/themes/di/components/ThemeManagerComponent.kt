/*
 * Dagger component that combines the provider, behavior, controller and handler modules to fill
 * the injected controller of ThemesHelper; Singleton scope holds per component instance, and
 * ThemesHelper.inject builds a new instance on each call.
 */
package com.garnelix.ue.howhigh.themes.di.components

import com.garnelix.ue.howhigh.themes.ThemesHelper
import com.garnelix.ue.howhigh.themes.di.modules.BlackWhiteThemeProviderModule
import com.garnelix.ue.howhigh.themes.di.modules.ThemeControllerModule
import com.garnelix.ue.howhigh.themes.di.modules.ThemesBehaviorModule
import com.garnelix.ue.howhigh.themes.di.modules.ThemesHandlerModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [
    (BlackWhiteThemeProviderModule::class),
    (ThemesBehaviorModule::class),
    (ThemeControllerModule::class),
    (ThemesHandlerModule::class)])
interface ThemeManagerComponent {
    fun inject(themeHelper: ThemesHelper)
}
