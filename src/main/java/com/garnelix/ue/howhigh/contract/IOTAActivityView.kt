/*
 * Adds no members to IView; it only gives this view its own type.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IOTAActivityView : IView {
}
