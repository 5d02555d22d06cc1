/*
 * Tests the registration form. Each case fills the e-mail, password and confirmation, taps sign-up
 * and idles, so the sign-up result has arrived before the checks.
 */
package uz.allsafe.uzbekenergo

import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import uz.allsafe.uzbekenergo.ui.activity.RegisterActivity

class RegisterActivityTest : AppTest() {

    private fun register(email: String, password: String, confirm: String): RegisterActivity {
        val screen = start(RegisterActivity::class.java)
        screen.findViewById<EditText>(R.id.email).setText(email)
        screen.findViewById<EditText>(R.id.password).setText(password)
        screen.findViewById<EditText>(R.id.password_confirm).setText(confirm)
        screen.findViewById<View>(R.id.sign_up).performClick()
        idle()
        return screen
    }

    /**
     * Null when the field has no error.
     */
    private fun RegisterActivity.error(id: Int) = findViewById<EditText>(id).error?.toString()

    @Test
    fun registersSignsInAndCloses() {
        val screen = register("reg@example.uz", "secret1", "secret1")
        // A successful sign-up leaves the new user signed in and closes the form.
        assertEquals("reg@example.uz", FirebaseAuth.getInstance().currentUser!!.email)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checksTheFieldsAndFocusesTheTopmostBadOne() {
        // All three fields fail at once: a bad address, a 5-character password under the 6
        // minimum, and a mismatch. Focus goes to the topmost, the e-mail.
        val bad = register("not an e-mail", "12345", "54321")
        assertEquals("Неверный адрес электронной почты", bad.error(R.id.email))
        assertEquals("Пароль должен быть не короче 6 символов", bad.error(R.id.password))
        assertEquals("Пароли должны совпадать", bad.error(R.id.password_confirm))
        assertTrue(bad.findViewById<View>(R.id.email).hasFocus())

        val empty = register("", "", "")
        assertEquals("Обязательное поле", empty.error(R.id.email))
        // Empty fields get the required error. The password field's error is not checked here.
        assertEquals("Обязательное поле", empty.error(R.id.password_confirm))

        val unconfirmed = register("a@example.uz", "secret1", "")
        assertNull(unconfirmed.error(R.id.email))
        // Only the empty confirmation fails, so it takes focus and no user is created.
        assertTrue(unconfirmed.findViewById<View>(R.id.password_confirm).hasFocus())
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aTakenEmailGivesAnErrorAndTheFormBack() {
        // The address is registered first and then signed out, so the form's attempt hits an
        // existing account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.uz", "secret1")
        FirebaseAuth.getInstance().signOut()
        val screen = register("taken@example.uz", "secret1", "secret1")
        // The auth error message is shown as a toast, and the form comes back from the progress
        // view.
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.form).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress).visibility)
    }
}
