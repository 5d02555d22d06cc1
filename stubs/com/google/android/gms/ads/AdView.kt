/* Stand-in for AdMob's banner (an ad service, not rebuilt): an empty view that takes its request and stays loading. */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var request: AdRequest? = null

    fun loadAd(request: AdRequest) {
        this.request = request
    }

    /**
     * Stays true after any loadAd, whereas the real AdView clears it once loading ends.
     */
    fun isLoading() = request != null
}
