/*
 * Shows a help page inside an embedded WebView. newInstance stores the link in the arguments
 * bundle under a private key, and onViewCreated reads it back, enables JavaScript and loads it. A
 * custom WebViewClient keeps every navigation inside this same WebView. If no link was supplied,
 * the fragment closes itself instead. onDestroyView releases the WebView before the base teardown
 * runs.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelix.ue.howhigh.contract.IHelpWebView
import com.garnelix.ue.howhigh.contract.IHelpWebViewPresenter
import com.garnelix.ue.howhigh.databinding.FragmentHelpWebViewBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.presenters.HelpWebViewPresenter

class HelpWebViewFragment: HowHighFragment<IHelpWebViewPresenter, FragmentHelpWebViewBinding>(), IHelpWebView {
    override var presenter: IHelpWebViewPresenter? = HelpWebViewPresenter()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> FragmentHelpWebViewBinding
        get() = FragmentHelpWebViewBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment was created without newInstance, because then there are
        // no arguments or no value under the key.
        val url = arguments?.getString(LINK_KEY)

        if (url != null) {
            binding.webView.settings.javaScriptEnabled = true

            // Each requested URL is loaded into the same view, and returning true marks the
            // navigation as handled, so tapped links stay on this screen.
            binding.webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    view?. loadUrl( request?. url.toString())
                    return true
                }
            }
            binding.webView.loadUrl(url)
        } else {
            close()
        }
    }

    override fun onDestroyView() {
        // Child views are removed and the WebView is destroyed while binding still refers to it,
        // before the base class teardown.
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val LINK_KEY = "linkKey"

        /**
         * This is the only shown way to supply the link, because the key is private.
         */
        fun newInstance(link: String) =
            HelpWebViewFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(LINK_KEY, link)
                    }
            }
    }
}
