/*
 * Stand-in for FirebaseUI's AuthUI (part of the sign-in service, not served here): the sign-in
 * intent opens SignInActivity, a plain e-mail sign-in screen over the stand-in FirebaseAuth,
 * whatever providers are asked for.
 */
package com.firebase.ui.auth

import android.content.Intent

class AuthUI private constructor() {

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class SignInIntentBuilder internal constructor() {
        // Ignores the list, whereas FirebaseUI offers each provider given.
        fun setAvailableProviders(providers: List<IdpConfig>) = this

        fun build() = Intent(SignInActivity.ACTION)
    }

    class IdpConfig private constructor() {
        class EmailBuilder {
            fun build() = IdpConfig()
        }

        class GoogleBuilder {
            fun build() = IdpConfig()
        }

        class PhoneBuilder {
            /**
             * Ignores the ISO code.
             */
            fun setDefaultCountryIso(iso: String) = this

            fun build() = IdpConfig()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance() = AuthUI()
    }
}
