/* Stand-in for Firebase Authentication's sign-in result (see FirebaseAuth.kt). */
package com.google.firebase.auth

/**
 * Has no user, unlike the real AuthResult's getUser.
 */
class AuthResult internal constructor()
