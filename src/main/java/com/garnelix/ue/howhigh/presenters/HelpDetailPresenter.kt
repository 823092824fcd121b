/*
 * Builds the content of a help detail screen: either a help menu page, or an HTML license page for
 * one third-party library.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.IHelpDetailPresenter
import com.garnelix.ue.howhigh.contract.IHelpDetailView
import com.garnelix.ue.howhigh.manager.license.LicenseManager
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.presenters.base.Presenter

class HelpDetailPresenter : Presenter<IHelpDetailView>(), IHelpDetailPresenter {

    override fun setUpCurrentMenu(helpMenu: HelpMenu) {
        view?.loadURL(helpMenu)
        view?.setTitle(helpMenu)
    }

    override fun setUpCurrentLicense(libraryName: String, isLtr: Boolean) {
        // The library list comes from LicenseManager each call, with App.instance as the context.
        val libraries = LicenseManager.getLibraries(App.instance)

        // An unknown libraryName matches nothing, so the view is left untouched.
        libraries.firstOrNull { it.name == libraryName }?.let { library ->
            with(StringBuilder()) {
                // The direction goes on the html element so the page lays out right-to-left when
                // isLtr is false.
                val dir = if (isLtr) "dir=\"ltr\"" else "dir=\"rtl\""
                append("<!DOCTYPE HTML><html $dir><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><title>Title</title></head>")
                append("<body style=\"padding: 45px 20px 0px 25px; word-wrap: break-word;\">")

                // Each block is added only when its text is non-empty, so missing fields leave no
                // empty links or stray breaks.
                if (library.url.isNotEmpty()) {
                    append("<a href=\"" + library.url + "\">" + library.url + "</a>")
                    append("</br></br>")
                }
                if (library.copyright.isNotEmpty()) {
                    append(library.copyright)
                    append("</br></br>")
                }
                LicenseManager.getLibraryLicense(library)?.let { license ->
                    if (license.name.isNotEmpty()) {
                        append(license.name)
                        append("</br></br>")
                    }
                    if (license.content.isNotEmpty()) {
                        append(license.content)
                        append("</br></br>")
                    }
                    if (license.url.isNotEmpty()) {
                        append("<a href=\"" + license.url + "\">" + license.url + "</a>")
                    }
                }
                append("</body>")
                // toString is the StringBuilder's, so the full page is passed along with the
                // library name.
                view?.loadLicense(toString(), library.name)
            }
        }
    }

    override fun onGestureTutorialClicked(url : String)
    {
        view?.showGestureTutorial()

    }
}
