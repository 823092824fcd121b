/*
 * Lifecycle contract a view drives its presenter through, attach to detach.
 */
package com.garnelix.ue.howhigh.presenters.base

import com.garnelix.ue.howhigh.view.base.IView

interface IPresenter {

    fun onAttach(view: IView)

    fun onCreate()

    fun onStart()

    fun onStop()

    fun onDetach()
}
