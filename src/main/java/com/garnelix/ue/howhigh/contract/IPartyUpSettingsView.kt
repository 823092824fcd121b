package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IPartyUpSettingsView : IView {

    fun setPublic(active: Boolean)

    fun setSticky(active: Boolean)

    fun enableSticky(active: Boolean)

    fun showOTAAlert()
}
