/*
 * Never calls the observer, so themes change only through direct updateTheme calls.
 */
package com.garnelix.ue.howhigh.themes.di.impl

import com.garnelix.ue.howhigh.themes.ThemesBehavior

class DisabledThemesBehavior : ThemesBehavior {
    override fun observeThemeChange(themeUpdateObserver: ThemesBehavior.ThemeUpdateObserver) {
        // Do nothing
    }

    override fun stopObserveThemeChange() {
        // Do nothing
    }
}
