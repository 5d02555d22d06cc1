/*
 * Stand-in for FirebaseUI's sign-in screen (see AuthUI.kt): e-mail and password, "Войти" signs
 * an existing user in, "Создать" makes a new one; either finishes with RESULT_OK once signed in.
 */
package com.firebase.ui.auth

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

class SignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply {
            hint = "E-mail"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val password = EditText(this).apply {
            hint = "Пароль"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val signIn = Button(this).apply { text = "Войти" }
        val create = Button(this).apply { text = "Создать" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(email, password, signIn, create).forEach { addView(it) }
        })

        val auth = FirebaseAuth.getInstance()
        fun finishWhenDone(task: Task<AuthResult>) = task.addOnCompleteListener(this) {
            if (it.isSuccessful) {
                // Sets RESULT_OK with no data, whereas FirebaseUI also returns an IdpResponse in
                // the result intent.
                setResult(RESULT_OK)
                finish()
            } else {
                password.error = it.exception?.message
            }
        }
        signIn.setOnClickListener {
            finishWhenDone(auth.signInWithEmailAndPassword(email.text.toString(), password.text.toString()))
        }
        create.setOnClickListener {
            finishWhenDone(auth.createUserWithEmailAndPassword(email.text.toString(), password.text.toString()))
        }
    }

    companion object {
        const val ACTION = "com.firebase.ui.auth.SIGN_IN"
    }
}
