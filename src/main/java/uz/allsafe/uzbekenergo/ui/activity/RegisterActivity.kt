/*
 * Collects an email, password and confirmation, validates them locally and asks Firebase
 * Authentication to create the account. The sign-up button and the editor action on the
 * confirmation field both route into attemptRegister, which either marks bad fields or hides the
 * form behind a spinner and starts the create call. Success is not handled in the completion
 * callback: the auth state listener, active between onStart and onStop, sees the new signed-in
 * user and finishes the screen. Failures restore the form and show the exception message.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds

class RegisterActivity : AppCompatActivity() {

	// Firebase instance variables
	private lateinit var firebaseAuth: FirebaseAuth
	/**
	 * Created in onCreate, which must run before onStart registers it; it is removed in onStop, so
	 * it only reacts while the screen is visible.
	 */
	private lateinit var authListener: FirebaseAuth.AuthStateListener

	private fun attemptRegister() {
		// Reset errors.
		val emailView = findViewById<EditText>(ViewIds.email)
		emailView.setError(null)

		val passwordView = findViewById<EditText>(ViewIds.password)
		passwordView.setError(null)

		val passwordConfirmView = findViewById<EditText>(ViewIds.password_confirm)
		passwordConfirmView.setError(null)

		val email = emailView.text.toString()
		val password = passwordView.text.toString()
		val passwordConfirm = passwordConfirmView.text.toString()

		var focusView: EditText? = null
		var cancel = false

		// Fields are checked bottom to top, so each later failure overwrites focusView and the
		// topmost invalid field gets focus; for example, an empty email plus a 5-character
		// password leaves focus on the email field.
		if (TextUtils.isEmpty(passwordConfirm)) {
			passwordConfirmView.setError(getString(R.string.error_field_required))
			focusView = passwordConfirmView
			cancel = true
		} else if (password != passwordConfirm) {
			passwordConfirmView.setError("Пароли должны совпадать")
			focusView = passwordConfirmView
			cancel = true
		}

		if (TextUtils.isEmpty(password)) {
			passwordView.setError(getString(R.string.error_field_required))
			focusView = passwordView
			cancel = true
		} else if (password.length < 6) {
			passwordView.setError(getString(R.string.error_invalid_password))
			focusView = passwordView
			cancel = true
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			emailView.setError(getString(R.string.error_field_required))
			focusView = emailView
			cancel = true
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			emailView.setError(getString(R.string.error_invalid_email))
			focusView = emailView
			cancel = true
		}

		// cancel is only ever set together with focusView, so the non-null assertion below holds
		// whenever this branch runs.
		if (cancel) {
			// There was an error; don't attempt registration and focus the first
			// form field with an error.
			focusView!!.requestFocus()
		} else {
			// Show a progress spinner, and kick off a background task to
			// create the user account.
			showProgress(true)
			val createTask: Task<AuthResult> = firebaseAuth.createUserWithEmailAndPassword(email, password)
			// Passing the activity scopes the listener to its lifecycle. Only the failure path is
			// handled here, because a successful creation signs the user in and authListener then
			// closes the screen.
			createTask.addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
				override fun onComplete(task: Task<AuthResult>) {
					if (!task.isSuccessful) {
						showProgress(false)
						if (task.exception != null) {
							Toast.makeText(this@RegisterActivity, task.exception!!.message, Toast.LENGTH_LONG).show()
						}
					}
				}
			})
		}
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_register)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		findViewById<EditText>(ViewIds.password_confirm).setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(v: TextView, id: Int, event: KeyEvent?): Boolean {
				// Either the custom IME action id or a plain enter key (IME_NULL) submits the
				// form; any other action returns false and gets the default handling.
				if (id == R.id.sign_up || id == EditorInfo.IME_NULL) {
					attemptRegister()
					return true
				}
				return false
			}
		})
		findViewById<View>(R.id.sign_up).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				attemptRegister()
			}
		})

		// Initialize FirebaseAuth
		firebaseAuth = FirebaseAuth.getInstance()
		// Closes the screen once a user is signed in
		authListener = object : FirebaseAuth.AuthStateListener {
			override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
				if (firebaseAuth.currentUser != null) {
					finish()
				} else {
					showProgress(false)
				}
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onStart() {
		super.onStart()
		firebaseAuth.addAuthStateListener(authListener)
	}

	override fun onStop() {
		super.onStop()
		firebaseAuth.removeAuthStateListener(authListener)
	}

	/**
	 * Shows the progress UI and hides the form.
	 */
	private fun showProgress(show: Boolean) {
		findViewById<ProgressBar>(ViewIds.progress).setVisibility(if (show) View.VISIBLE else View.GONE)
		findViewById<ScrollView>(ViewIds.form).setVisibility(if (show) View.GONE else View.VISIBLE)
	}
}
