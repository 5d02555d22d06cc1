/* Stand-in for Crashlytics (a crash-report service, not served here): logs the exception. */
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    @JvmStatic
    fun logException(throwable: Throwable) {
        // Only writes to the log, whereas the real Crashlytics records a non-fatal report for
        // upload.
        Log.w("Crashlytics", throwable)
    }
}
