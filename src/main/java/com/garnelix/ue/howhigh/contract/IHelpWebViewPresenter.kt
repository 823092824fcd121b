/*
 * Declares a help web view presenter contract that adds nothing to the base presenter.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpWebViewPresenter : IPresenter
