/* Stand-in for Crashlytics Answers (an analytics service, not served here): logs the event. */
package com.crashlytics.android.answers

import android.util.Log

class Answers private constructor() {
    fun logShare(event: ShareEvent) {
        // Only logs the name, whereas the real Answers sends the event to its analytics service.
        Log.i("Answers", "share: " + event.contentName)
    }

    companion object {
        private val instance = Answers()

        @JvmStatic
        fun getInstance() = instance
    }
}
