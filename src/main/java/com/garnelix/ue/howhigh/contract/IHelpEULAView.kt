/*
 * View contract through which the presenter opens a resolved link string.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IHelpEULAView: IView {
    fun openLink(link: String)
}
