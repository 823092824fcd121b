/*
 * View contract extending IView with a single command that closes the OTA screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IOTAMainView : IView {

    fun closeOTAScreen()

}
