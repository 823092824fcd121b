/*
 * Web-view help presenter that adds no behaviour beyond the base Presenter.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpWebView
import com.garnelix.ue.howhigh.contract.IHelpWebViewPresenter
import com.garnelix.ue.howhigh.presenters.base.Presenter

class HelpWebViewPresenter : Presenter<IHelpWebView>(), IHelpWebViewPresenter
