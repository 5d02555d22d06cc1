/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): keeps its e-mail
 * users and the current user in memory, and tells each AuthStateListener on the main thread once
 * when it is added and again on every sign-in and sign-out.
 */
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    interface AuthStateListener {
        fun onAuthStateChanged(firebaseAuth: FirebaseAuth)
    }

    private val users = HashMap<String, FirebaseUser>()
    private val passwords = HashMap<String, String>()
    private val listeners = ArrayList<AuthStateListener>()
    private val mainThread = Handler(Looper.getMainLooper())

    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        notify(listener)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signOut() = changeUser(null)

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        // Accepts any strings, including empty ones, which Firebase rejects; failures here are
        // plain Exceptions, not Firebase's auth exception types.
        if (users.containsKey(email)) {
            return Tasks.forException(Exception("The email address is already in use by another account."))
        }
        val user = FirebaseUser(String.format("%028x", users.size + 1L), email)
        users[email] = user
        passwords[email] = password
        changeUser(user)
        // Returns an already completed task, whereas Firebase completes its task later.
        return Tasks.forResult(AuthResult())
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (passwords[email] != password) {
            return Tasks.forException(Exception("The password is invalid or the user does not exist."))
        }
        changeUser(users[email])
        return Tasks.forResult(AuthResult())
    }

    private fun changeUser(user: FirebaseUser?) {
        currentUser = user
        listeners.toList().forEach { notify(it) }
    }

    private fun notify(listener: AuthStateListener) {
        mainThread.post { if (listeners.contains(listener)) listener.onAuthStateChanged(this) }
    }

    companion object {
        private val shared = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
