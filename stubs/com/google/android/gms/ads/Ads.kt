/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not rebuilt here:
 * no served version has the API the app calls. Only the members the app calls are here. No ad is
 * fetched or drawn: an interstitial is loaded as soon as it is asked for, and showing it is taken
 * as the user closing it at once.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class LoadAdError

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}

/** A banner: a plain, empty view. */
class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    private var listener: AdListener? = null
    private var loaded = false

    fun setAdUnitId(id: String) {}

    fun setAdListener(adListener: AdListener) {
        listener = adListener
    }

    fun loadAd(request: AdRequest) {
        loaded = true
        listener?.onAdLoaded()
    }

    fun isLoaded(): Boolean = loaded

    /** A loaded ad is spent: opened, then closed at once. */
    fun show() {
        if (!loaded) return
        loaded = false
        listener?.onAdOpened()
        listener?.onAdClosed()
    }
}
