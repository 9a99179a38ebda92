package com.alvora.nicknamegenerator.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.alvora.nicknamegenerator.R

class SymbolFragment: Fragment() {
    companion object{
        fun newInstance(): Fragment {
            // Factory for the hosting screen, which returns the fragment typed only as Fragment.
            return  SymbolFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_webviewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView returns the view produced by onCreateView, so the repeated lookups all hit
        // the same WebView.
        requireView().findViewById<WebView>(R.id.webview1).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview1).settings.setAppCacheEnabled(true)
        requireView().findViewById<WebView>(R.id.webview1).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        requireView().findViewById<WebView>(R.id.webview1).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webview1).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webview1).scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        requireView().findViewById<WebView>(R.id.webview1).isScrollbarFadingEnabled = false
        requireView().findViewById<WebView>(R.id.webview1).loadUrl("file:///android_asset/symbols.html")
        requireView().findViewById<WebView>(R.id.webview1).webViewClient = object : WebViewClient() {
            // The weburl argument is not used, so any page that finishes loading in this WebView
            // triggers the swap.
            override fun onPageFinished(view: WebView, weburl: String) {

                // The fragment's view may already be gone when loading finishes
                this@SymbolFragment.view?.findViewById<ProgressBar>(R.id.prospinner)?.visibility = View.INVISIBLE
                this@SymbolFragment.view?.findViewById<WebView>(R.id.webview1)?.visibility = View.VISIBLE

            }
        }

    }

}
