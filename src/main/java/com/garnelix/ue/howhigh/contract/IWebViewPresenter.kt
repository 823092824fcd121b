/*
 * Presenter type that adds no methods to IActivityPresenter.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IWebViewPresenter : IActivityPresenter {
}
