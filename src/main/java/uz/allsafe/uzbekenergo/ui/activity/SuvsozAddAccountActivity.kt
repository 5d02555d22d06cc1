/*
 * Lets a signed-in user add an account by checking a login and password through SuvsozRepository
 * and saving the returned account under userRef in the Firebase Realtime Database. The login
 * button and the password field's editor action both call login, which validates locally, shows a
 * spinner and subscribes to fetchAccount. The inProgress flag mirrors the spinner state set by
 * showProgress and gates repeated button clicks. Every subscription is added to the inherited
 * disposables container, and the successful path ends the screen with RESULT_OK.
 */
package uz.allsafe.uzbekenergo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DatabaseReference
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.addTo

import timber.log.Timber

import uz.allsafe.uzbekenergo.FirebaseAuthActivity
import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.ViewIds
import uz.allsafe.uzbekenergo.model.SuvsozAccount
import uz.allsafe.uzbekenergo.account.SuvsozRepository

class SuvsozAddAccountActivity : FirebaseAuthActivity() {

	// Whether a login request is running.
	private var inProgress = false

	private fun login() {
		// Reset errors.
		val loginView = findViewById<EditText>(ViewIds.login_view)
		loginView.setError(null)

		val passwordView = findViewById<EditText>(ViewIds.password_view)
		passwordView.setError(null)

		val login = loginView.text.toString()
		val password = passwordView.text.toString()

		// A non-null focusView doubles as the error flag. Login is checked last, so it wins focus
		// when both fields are empty.
		var focusView : EditText? = null

		if (TextUtils.isEmpty(password)) {
			passwordView.setError(getString(R.string.error_field_required))
			focusView = passwordView
		}

		if (TextUtils.isEmpty(login)) {
			loginView.setError(getString(R.string.error_field_required))
			focusView = loginView
		}

		if (focusView != null) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus()
		} else {
			// Show progress and start async fetch
			showProgress(true)
			val repo = SuvsozRepository()
			val disposable : Disposable = repo.fetchAccount(login, password)
					.subscribe(object : Consumer<SuvsozAccount> {
						override fun accept(account: SuvsozAccount?) {
							Timber.d("%s", account)

							// The result is only applied when userRef holds a reference; else the form comes back.
							userRef?.let {
								// A non-null error on the fetched account is shown on the password
								// field, and the form comes back for another try.
								if (account!!.error != null) {
									showProgress(false)
									findViewById<EditText>(ViewIds.password_view).setError(account.error)
									findViewById<EditText>(ViewIds.password_view).requestFocus()
								} else {
									// push() creates a child with a generated unique key. That key
									// is copied into account.id before the account is written next
									// to a type marker, so the stored object carries its own key.
									val ref : DatabaseReference = it.push()
									account.id = ref.key
									ref.child("type").setValue("suvsoz")
									ref.child("object").setValue(account)
									setResult(RESULT_OK)
									finish()
								}
							} ?: showProgress(false)
						}
					}, object : Consumer<Throwable> {
						// A failed fetch is logged, restores the form and shows an error on the password field.
						override fun accept(t: Throwable) {
							Crashlytics.logException(t)
							showProgress(false)
							findViewById<EditText>(ViewIds.password_view).setError("Неизвестная ошибка")
						}
					})
			// Adding the subscription to disposables keeps it in the inherited container alongside
			// the click stream.
			disposable.addTo(disposables)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_suvsoz_add_account)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		val passwordView: TextView = findViewById(ViewIds.password_view)
		passwordView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(textView: TextView, id: Int, keyEvent: KeyEvent?): Boolean {
				if (id == R.id.action_login || id == EditorInfo.IME_NULL) {
					login()
					return true
				}
				return false
			}
		})

		val loginButton: Button = findViewById(ViewIds.login_button)
		loginButton.clicks()
				.filter(object : Predicate<Unit> {
					override fun test(t: Unit): Boolean {
						return !inProgress
					}
				})
				.subscribe(object : Consumer<Unit> {
					override fun accept(u: Unit) {
						login()
					}
				}).addTo(disposables)

		attachAuthListener()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private fun showProgress(show: Boolean) {
		// Kept in step with the spinner so the click filter in onCreate can tell whether a fetch
		// is running.
		inProgress = show

		val progressView: ProgressBar = findViewById(ViewIds.progress_view)
		progressView.setVisibility(if (show) View.VISIBLE else View.GONE)

		val formView: ScrollView = findViewById(ViewIds.form_view)
		formView.setVisibility(if (show) View.GONE else View.VISIBLE)
	}
}
