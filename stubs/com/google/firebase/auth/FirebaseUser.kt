/* Stand-in for Firebase Authentication's user (see FirebaseAuth.kt): an e-mail user. */
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    /**
     * Always null here, because this stub has no profile update.
     */
    val displayName: String? = null
    val phoneNumber: String? = null
    val photoUrl: Uri? = null
}
