/*
 * Adds permission lookup to the generic Presenter lifecycle for activities, delegating it to the
 * injected PermissionUtility.
 */
package com.garnelix.ue.howhigh.presenters.base

import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.view.base.IView

open class ActivityPresenter<V : IView>(val permissionUtility: PermissionUtility) :
    Presenter<V>(), IActivityPresenter {

    override fun getPermissions() = permissionUtility.getPermissions()
}
