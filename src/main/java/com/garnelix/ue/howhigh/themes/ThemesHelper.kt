/*
 * Wires a ThemeController through a freshly built Dagger component, using modules made from the
 * given view and behavior, then starts observing at once; updateTheme and stop only delegate to
 * that controller.
 */
package com.garnelix.ue.howhigh.themes

import com.garnelix.ue.howhigh.themes.di.components.DaggerThemeManagerComponent
import com.garnelix.ue.howhigh.themes.di.impl.ThemeController
import com.garnelix.ue.howhigh.themes.di.modules.ThemesBehaviorModule
import com.garnelix.ue.howhigh.themes.di.modules.ThemesHandlerModule
import com.garnelix.ue.howhigh.themes.view.IThemedView

import javax.inject.Inject

class ThemesHelper {
    @Inject
    lateinit var themeController: ThemeController

    fun inject(themedView: IThemedView, themesBehavior: ThemesBehavior) {
        DaggerThemeManagerComponent.builder()
                .themesHandlerModule(ThemesHandlerModule(themedView))
                .themesBehaviorModule(ThemesBehaviorModule(themesBehavior))
                .build()
                .inject(this)
        themeController.startObserveTheme()
    }

    /**
     * Calling this or stop before inject throws, because the lateinit controller is still unset.
     */
    fun updateTheme() = themeController.updateTheme()
    fun stop() = themeController.stopObserveTheme()
}
