package com.garnelix.ue.howhigh.view.base

import android.content.pm.PackageManager

/**
 * This interface is for view with light and dark theme support
 */
interface IThemedView : IView {
    /**
     * May throw if the theme cannot be restored from package information.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun restoreTheme()

    fun switchToWhiteTheme()

    fun switchToBlackTheme()
}
