/*
 * Declares the help screen's view operations for landing content, version, title and click
 * handling, plus a query for whether navigation came from settings.
 */
package com.garnelix.ue.howhigh.contract

import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.view.base.IView

interface IHelpView : IView {
    fun showHelpLanding()
    fun showAcknowledgementsLanding()
    fun showVersion()
    fun isNavigationFromSettings(): Boolean
    /**
     * The title is passed as a string resource ID, not as text.
     */
    fun updateTitle(@StringRes resId: Int)
    fun updateClickListener(isAcknowledgement: Boolean)
}
