/*
 * View contract for party navigation that shows or hides a get-started modal, which takes a
 * remote-control support flag, and opens each party screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IPartyUpNavigationView : IView {
    fun showGetStartedModal(supportsRemoteControl: Boolean)

    fun hideGetStartedModal()

    fun showPartyUp()

    fun showDoubleUp()

    fun showPartyUpTricks()

    fun showShowMeHowTutorial()
}
