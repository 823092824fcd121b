/*
 * Declares a presenter type that adds no members to IPresenter.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IProductNavigationPresenter : IPresenter
