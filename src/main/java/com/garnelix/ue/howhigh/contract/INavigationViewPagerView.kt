/*
 * View contract for the navigation pager, extending the reconnection view with commands to show
 * each screen, select a bottom-bar button, mask or hide that bar, clear the local back stack and
 * restyle the bar with a theme.
 */
package com.garnelix.ue.howhigh.contract

import android.content.res.Resources
import com.garnelix.ue.howhigh.ui.BottomNavigationBar

interface INavigationViewPagerView : IDeviceReconnectionView {

    fun showDisconnected()

    fun showEQ()

    fun showPartyUp()

    fun showConnected()

    fun showSpeakerControls()

    fun selectNavigationButton(button: BottomNavigationBar.BottomNavigationButtonEnum)

    fun showNavigationBarMask(shown: Boolean, animate: Boolean)

    fun showBottomNavigationBar(visible: Boolean)

    fun clearLocalBackStack()

    fun showEqButton(visible: Boolean)

    fun setNavigationBarTheme(theme: Resources.Theme)

}
