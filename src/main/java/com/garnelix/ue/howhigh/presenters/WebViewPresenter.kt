/*
 * Presenter for the web view screen, which asks for no permissions and returns an empty list.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IWebView
import com.garnelix.ue.howhigh.contract.IWebViewPresenter
import com.garnelix.ue.howhigh.presenters.base.Presenter

class WebViewPresenter : Presenter<IWebView>(), IWebViewPresenter {
    override fun getPermissions() = arrayListOf<String>()
}
