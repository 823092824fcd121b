/*
 * Extends the presenter contract with a list of permission strings.
 */
package com.garnelix.ue.howhigh.presenters.base

interface IActivityPresenter : IPresenter {
    fun getPermissions(): ArrayList<String>
}
