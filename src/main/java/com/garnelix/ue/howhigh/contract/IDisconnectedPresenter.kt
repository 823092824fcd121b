/*
 * Marker presenter for the disconnected screen; it adds no members to IPresenter.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDisconnectedPresenter : IPresenter
