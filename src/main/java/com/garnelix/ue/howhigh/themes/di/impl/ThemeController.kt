/*
 * Connects a trigger source to a theme sink: each trigger from the behavior re-reads the
 * provider's theme and hands it to the handler.
 */
package com.garnelix.ue.howhigh.themes.di.impl

import com.garnelix.ue.howhigh.themes.ThemeProvider
import com.garnelix.ue.howhigh.themes.ThemesBehavior
import com.garnelix.ue.howhigh.themes.ThemesHandler

class ThemeController(val themeChangeHandler: ThemesHandler,
                      val themeUpdateObservable: ThemesBehavior,
                      val themeProvider: ThemeProvider
) {

    fun startObserveTheme() {
        themeUpdateObservable.observeThemeChange(object: ThemesBehavior.ThemeUpdateObserver {
            override fun performThemeUpdate() {
                this@ThemeController.updateTheme()
            }
        })
    }

    fun updateTheme() {
        // The theme is read at call time, so each update reflects the provider's current value.
        themeChangeHandler.updateTheme(themeProvider.theme)
    }

    fun stopObserveTheme() {
        themeUpdateObservable.stopObserveThemeChange()
    }
}
