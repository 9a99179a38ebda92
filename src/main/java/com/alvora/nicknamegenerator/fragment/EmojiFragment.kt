/*
 * Shows a bundled local HTML page in a WebView inside a fragment, with a progress spinner until
 * the page has loaded. onCreateView inflates the layout that holds both views. onViewCreated then
 * configures the WebView, starts loading the page and attaches a client whose onPageFinished hides
 * the spinner and shows the WebView. Each step looks the WebView up again through requireView(),
 * so this setup only works once onCreateView has returned a view.
 */
package com.alvora.nicknamegenerator.fragment

import android.os.Build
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

class EmojiFragment : Fragment() {

    companion object {
        /**
         * Returns a fresh instance with no arguments bundle.
         */
        fun newInstance(): Fragment {
            return EmojiFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_webviewer, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses a hardware layer on KitKat and later and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            requireView().findViewById<WebView>(R.id.webview1).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }else{
            requireView().findViewById<WebView>(R.id.webview1).setLayerType(View.LAYER_TYPE_SOFTWARE,null)
        }
        // Skips the WebView cache on every load.
        requireView().findViewById<WebView>(R.id.webview1).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.webview1).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview1).settings.setAppCacheEnabled(true)
        requireView().findViewById<WebView>(R.id.webview1).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        requireView().findViewById<WebView>(R.id.webview1).settings.domStorageEnabled = true
        // Zooms out so the page's full width fits the view.
        requireView().findViewById<WebView>(R.id.webview1).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webview1).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        requireView().findViewById<WebView>(R.id.webview1).isScrollbarFadingEnabled = false
        requireView().findViewById<WebView>(R.id.webview1).loadUrl("file:///android_asset/emoji.html")

        // The callback swaps the spinner for the loaded page.
        requireView().findViewById<WebView>(R.id.webview1).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, weburl: String) {
                // The fragment's view may already be gone when the page finishes loading
                this@EmojiFragment.view?.findViewById<ProgressBar>(R.id.prospinner)?.visibility = View.INVISIBLE
                this@EmojiFragment.view?.findViewById<WebView>(R.id.webview1)?.visibility = View.VISIBLE
            }
        }
    }
}
