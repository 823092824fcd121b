/*
 * Decides when theme updates happen by calling the observer it is given.
 */
package com.garnelix.ue.howhigh.themes

interface ThemesBehavior {
    fun observeThemeChange(themeUpdateObserver: ThemeUpdateObserver)

    fun stopObserveThemeChange()

    interface ThemeUpdateObserver {
        fun performThemeUpdate()
    }
}
