/*
 * Shows a web page, whose address comes in the LINK_KEY intent extra, inside an embedded WebView.
 * onCreate sets up the action bar and WebView settings and keeps every followed link in the same
 * WebView. It then loads the link, or calls close() when there is no link. The back key steps
 * through the WebView's history and finishes the activity only when no earlier page is left.
 */
package com.garnelix.ue.howhigh.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IWebView
import com.garnelix.ue.howhigh.contract.IWebViewPresenter
import com.garnelix.ue.howhigh.databinding.ActivityWebViewBinding
import com.garnelix.ue.howhigh.presenters.WebViewPresenter

class WebViewActivity : HowHighActivity<IWebViewPresenter, ActivityWebViewBinding>(), IWebView {

    override var presenter: IWebViewPresenter? = WebViewPresenter()

    override val checkBluetoothPermission: Boolean
        get() = false

    override val bindingInflater: ((LayoutInflater) -> ActivityWebViewBinding)
        get() = ActivityWebViewBinding::inflate

    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(value) {}

    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitSystemWindows(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        binding.webView.clearCache(false)
        binding.webView.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        binding.webView.settings.allowFileAccess = false
        binding.webView.settings.allowContentAccess = false
        binding.webView.settings.javaScriptEnabled = true;
        binding.webView.settings.domStorageEnabled = true;
        binding.webView.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        // Missing extras and a missing key both fall through to the run branch.
        intent.extras?.getString(LINK_KEY)?.let {
            binding.webView.loadUrl(it)
        } ?: run {
            close()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
            // Back is consumed in both branches, so default back handling never runs as well.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        const val LINK_KEY = "webViewLinkKey"
    }
}
