/*
 * Shows one help entry in a WebView: a help page URL, a library license as inline HTML, or the
 * gesture tutorial. newInstance packs the HelpMenu index, the license flag and an optional library
 * name into arguments. onViewCreated reads them back and calls either setUpCurrentLicense or
 * setUpCurrentMenu on the presenter, which loads content through the view methods here. The web
 * client catches the gesture link and mailto links. The chrome client sends file choosing through
 * onActivityResult, and uploadMessage holds the pending callback between those two steps.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IHelpDetailView
import com.garnelix.ue.howhigh.databinding.FragmentHelpDetailBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.presenters.HelpDetailPresenter
import com.garnelix.ue.howhigh.utils.adjustFontScale
import com.garnelix.ue.howhigh.utils.isLtr

class HelpDetailFragment() : HowHighFragment<HelpDetailPresenter, FragmentHelpDetailBinding>(), IHelpDetailView {

    override val bindingInflater: GetInflater<FragmentHelpDetailBinding>
        get() = FragmentHelpDetailBinding::inflate

    override var presenter: HelpDetailPresenter? = HelpDetailPresenter()

    companion object {
        private const val ARG_HELP_MENU_INDEX = "ARG_HELP_MENU_INDEX"
        private const val ARG_HELP_MENU_ACKNOWLEDGEMENT = "ARG_HELP_MENU_ACKNOWLEDGEMENT"
        private const val ARG_HELP_MENU_LIBRARY_LICENSE = "ARG_HELP_MENU_LIBRARY_LICENSE"

        @JvmStatic
        fun newInstance(helpMenu: HelpMenu, isLicense: Boolean, libraryName: String? = null): HelpDetailFragment {
            val fragment = HelpDetailFragment()
            val args = Bundle()
            // Stores the position instead of the HelpMenu value. HelpMenu.byIndex turns it back
            // into the value when the view is created.
            args.putInt(ARG_HELP_MENU_INDEX, HelpMenu.indexOfValue(helpMenu))
            args.putBoolean(ARG_HELP_MENU_ACKNOWLEDGEMENT, isLicense)
            // When libraryName is null the key is left out, so the read in onViewCreated falls
            // back to its null default.
            libraryName?.also {
                args.putString(ARG_HELP_MENU_LIBRARY_LICENSE, it)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isAcknowledgement = requireArguments().getBoolean(ARG_HELP_MENU_ACKNOWLEDGEMENT)
        val entryIndex = requireArguments().getInt(ARG_HELP_MENU_INDEX)
        val libraryToShow =
            requireArguments().getString(ARG_HELP_MENU_LIBRARY_LICENSE, null)

        val menuItem = HelpMenu.byIndex(entryIndex)
        // In license mode with no library name, neither presenter call runs and no content or
        // title is loaded.
        if (isAcknowledgement) {
            libraryToShow?.also {
                presenter?.setUpCurrentLicense(it, isLtr)
            }
        } else
            presenter?.setUpCurrentMenu(menuItem)

        // Passing false clears only the in-memory cache and keeps the cache files on disk.
        binding.helpDetailWebView.clearCache(false);
        // An HTTPS page will not load any HTTP sub-resources.
        binding.helpDetailWebView.settings.mixedContentMode= MIXED_CONTENT_NEVER_ALLOW;
        binding.helpDetailWebView.webViewClient = HelpMenuWebViewClient()
        binding.helpDetailWebView.webChromeClient = HelpMenuWebChromeClient()

        binding.helpDetailWebView.settings.allowFileAccess = true
        binding.helpDetailWebView.settings.allowContentAccess = true
        binding.helpDetailWebView.settings.javaScriptEnabled = true;
    }

    override fun onResume() {
        super.onResume()
        // Pins the page text at 100 percent on every resume, so page text does not grow or shrink
        // with the system font size.
        binding.helpDetailWebView.settings.textZoom = 100
    }

    override fun onStop() {
        requireContext().adjustFontScale(resources.configuration)
        super.onStop()
    }

    override fun onDestroyView() {
        // Child views are removed before destroy, and both happen before super, while the binding
        // still refers to this view.
        binding.helpDetailWebView.removeAllViews()
        binding.helpDetailWebView.destroy()
        super.onDestroyView()
    }

    override fun loadURL(helpMenu: HelpMenu) {
        // A menu entry with no URL resource leaves the WebView unchanged.
        helpMenu.urlResId?.also {
            binding.helpDetailWebView.loadUrl(getString(it))
        }
    }

    override fun setTitle(helpMenu: HelpMenu) {
        // `also` returns its non-null receiver, so the `run` branch only executes when titleResId
        // is null, falling back to nameResId.
        helpMenu.titleResId?.also {
            binding.helpTitleLabel.text = context?.getString(it)
        } ?: run {
            binding.helpTitleLabel.text = context?.getString(helpMenu.nameResId)
        }
    }

    override fun loadLicense(licenseText: String, libName: String) {
        binding.helpTitleLabel.text = libName.uppercase()
        // With a null base URL, relative links in the license HTML have nothing to resolve
        // against. The UTF-8 encoding matches the charset in the MIME type.
        binding.helpDetailWebView.loadDataWithBaseURL(
            null,
            licenseText,
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )
    }

    override fun showGestureTutorial() {
        binding.helpDetailWebView.loadUrl(getString(R.string.help_how_to_tap_control_gesture_tutorial_url))
    }

    /**
     * Holds at most one pending file-chooser callback, set in onShowFileChooser and consumed in
     * onActivityResult.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    private val REQUEST_SELECT_FILE = 100

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_SELECT_FILE) {
            // A result that arrives with no pending callback is ignored.
            if (uploadMessage == null) return
            uploadMessage!!.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
            // Cleared so that the callback is delivered only once.
            uploadMessage = null
        }
    }

    inner class HelpMenuWebChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // An earlier chooser that never got an answer receives null, which counts as
            // cancelled, before the new callback replaces it.
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null);
                uploadMessage = null
            }
            uploadMessage = filePathCallback

            startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE)
            // Returning true tells the WebView that this code will deliver the result through
            // filePathCallback.
            return true
        }
    }

    inner class HelpMenuWebViewClient: WebViewClient() {
        /**
         * Returning true stops the WebView from loading the link itself; returning false lets it
         * load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if(request != null) {
                val link = request.url.toString()
                // This is an exact string match against the resource. A link differing in any
                // character, such as a trailing slash, falls through to normal loading.
                if (link == context?.getString(R.string.help_how_to_tap_controls_gesture_link)) {
                    presenter?.onGestureTutorialClicked(link)
                    return true
                } else if (MailTo.isMailTo(link)) {
                    val mailtoData = MailTo.parse(link)

                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = request.url
                    // EXTRA_EMAIL expects an array of addresses, so the single "to" value is
                    // wrapped in one.
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailtoData.to))
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailtoData.subject)
                    intent.putExtra(Intent.EXTRA_CC, mailtoData.cc)
                    intent.putExtra(Intent.EXTRA_TEXT, mailtoData.body)
                    view?.context?.apply {
                        startActivity(Intent.createChooser(intent, "Send email"))
                    }
                    view?.reload()
                    return true
                }
            }
            return false;
        }
    }
}
