/* Stand-in for Crashlytics Answers' share event (see Answers.kt). */
package com.crashlytics.android.answers

class ShareEvent {
    internal var contentName: String? = null

    fun putContentName(contentName: String): ShareEvent {
        this.contentName = contentName
        return this
    }
}
