/*
 * Drives the account-adding screens: the two choosers, the energy form with its spinners, SMS
 * request and instruction link, and the water form. Linking tests start the cabinets, sign in and
 * submit the form, then read the single entry under accounts/<uid> to check its type and object.
 * Each selection change is followed by idle() so the spinner listeners take effect before the next
 * step.
 */
package uz.allsafe.uzbekenergo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseUser
import kotlinx.android.synthetic.main.activity_energo_add_account.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.allsafe.uzbekenergo.model.EnergyAccount
import uz.allsafe.uzbekenergo.model.SuvsozAccount
import uz.allsafe.uzbekenergo.ui.activity.AddAccountActivity
import uz.allsafe.uzbekenergo.ui.activity.AddHomeActivity
import uz.allsafe.uzbekenergo.ui.activity.EnergoAddAccountActivity
import uz.allsafe.uzbekenergo.ui.activity.SuvsozAddAccountActivity

class AddAccountTest : AppTest() {

    /**
     * Reads the user's account node and expects exactly one child. single() fails if the form
     * wrote nothing or more than one entry.
     */
    private fun stored(user: FirebaseUser) = read(database.child("accounts").child(user.uid)).children.single()

    /** Region 1, district 2: the login prefix "12" of the stand-in's account 1234567. */
    private fun energoForm(login: String): EnergoAddAccountActivity {
        val form = start(EnergoAddAccountActivity::class.java)
        form.region_view.setSelection(1)
        idle()
        form.district_view.setSelection(2)
        idle()
        form.login_view.setText(login)
        return form
    }

    @Test
    fun choosersOpenTheChosenFormAndUpCloses() {
        for (chooser in listOf(AddAccountActivity::class.java, AddHomeActivity::class.java)) {
            // A fresh chooser is started for each row, because a tap both starts the form and
            // finishes the chooser.
            for ((row, form) in listOf(R.id.energo to EnergoAddAccountActivity::class.java, R.id.suvsoz to SuvsozAddAccountActivity::class.java)) {
                val screen = start(chooser)
                screen.findViewById<View>(row).performClick()
                assertEquals(form.name, shadowOf(screen).nextStartedActivity.component!!.className)
                assertTrue(screen.isFinishing)
            }
            val screen = start(chooser)
            shadowOf(screen).clickMenuItem(android.R.id.home)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun regionsComeFromTheAssetAndTheirCodesPrefixTheLogin() {
        val form = energoForm("")
        // Five region entries, with the real regions starting at index 1.
        assertEquals(5, form.region_view.adapter.count)
        assertEquals("[1] г. Ташкент", form.region_view.selectedItem.toString())
        assertEquals(4, form.district_view.adapter.count)
        // With a region and a district chosen, the login field shows a start drawable padded 80.
        // With only a region the padding drops to 40, and with no region there is no drawable.
        assertNotNull(form.login_view.compoundDrawables[0])
        assertEquals(80, form.login_view.compoundDrawablePadding)

        form.district_view.setSelection(3)
        idle()
        // Changing the region after a district was chosen rebuilds the district list for the new
        // region and resets the selection to the prompt at 0.
        form.region_view.setSelection(2)
        idle()
        val districts = form.district_view.adapter
        assertEquals(listOf("Выберите район", "[1] Зангиатинский", "[2] Кибрайский"), (0 until districts.count).map { districts.getItem(it).toString() })
        assertEquals(0, form.district_view.selectedItemPosition)
        assertEquals(40, form.login_view.compoundDrawablePadding)
        form.region_view.setSelection(0)
        idle()
        assertNull(form.login_view.compoundDrawables[0])

        // The platform may call back with no view, e.g. before the spinners are laid out.
        form.region_view.onItemSelectedListener!!.onItemSelected(form.region_view, null, 0, 0)
        form.district_view.onItemSelectedListener!!.onItemSelected(form.district_view, null, 0, 0)
        assertNull(form.login_view.compoundDrawables[0])
    }

    @Test
    fun linksAnEnergyAccountOnceThePasswordIsRight() {
        cabinets()
        val user = signIn()
        // Region 1 and district 2 give the prefix "12", so "34567" becomes the cabinet's login
        // 1234567.
        val form = energoForm("34567")
        form.password_view.setText("wrong")
        form.login_button.performClick()
        // The error arrives from a background call, so the test polls until it shows.
        waitFor { form.password_view.error != null }
        assertEquals("Логин или пароль не верен", form.password_view.error.toString())

        form.password_view.setText(energy.password)
        form.login_button.performClick()
        waitFor { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The stored object's id must equal the entry's push key.
        val entry = stored(user)
        assertEquals("energy", entry.child("type").getValue(String::class.java))
        val account = entry.child("object").getValue(EnergyAccount::class.java)!!
        assertEquals(energy.name, account.name)
        assertEquals(entry.key, account.id)
    }

    @Test
    fun energyFormChecksFocusTheTopmostBadField() {
        val form = start(EnergoAddAccountActivity::class.java)
        // All four fields are empty, so each gets the required-field error and focus goes to the
        // region spinner, the topmost bad field.
        form.login_button.performClick()
        assertEquals("Обязательное поле", form.password_view.error.toString())
        assertEquals("Обязательное поле", form.login_view.error.toString())
        assertEquals("Обязательное поле", (form.region_view.selectedView as TextView).error.toString())
        assertEquals("Обязательное поле", (form.district_view.selectedView as TextView).error.toString())
        assertTrue(form.region_view.hasFocus())

        val filled = energoForm("")
        // Only the login is missing here. The SMS request is not sent, so no dialog appears.
        filled.register_button.performClick()
        assertTrue(filled.login_view.hasFocus())
        assertNull((filled.district_view.selectedView as TextView).error)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun asksForAnSmsPassword() {
        cabinets()
        val form = energoForm("34567")
        // Register sends an SMS password request for the prefixed login without needing the
        // password, and the reply is shown in an alert dialog.
        form.register_button.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val sent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Успешно", sent.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Смс отправлена на привязанный номер телефона", sent.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // With login 00000 the full login is 1200000, which the cabinet does not know, so an error
        // dialog follows.
        form.login_view.setText("00000")
        form.register_button.performClick()
        waitFor { ShadowDialog.getLatestDialog() !== sent }
        val failed = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Ошибка", failed.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Данный счёт не найден", failed.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun instructionOpensTheCabinetsPage() {
        val form = start(EnergoAddAccountActivity::class.java)
        // The instruction link opens the cabinet's instruction page through an ACTION_VIEW intent.
        form.instruction.performClick()
        val view = shadowOf(form).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://mu.het.uz:7003/pcabinet/ru/instruction.jsp", view.dataString)
    }

    @Test
    fun linksAWaterAccountWithItsDebtStoredNegative() {
        cabinets()
        val user = signIn()
        val form = start(SuvsozAddAccountActivity::class.java)
        val login = form.findViewById<TextView>(R.id.login_view)
        val password = form.findViewById<TextView>(R.id.password_view)
        // The water form has no spinners. With both fields empty, focus goes to the login, the
        // topmost bad field, while the password shows the required error.
        form.findViewById<View>(R.id.login_button).performClick()
        assertEquals("Обязательное поле", password.error.toString())
        assertTrue(login.hasFocus())

        login.text = water.login
        password.text = "wrong"
        form.findViewById<View>(R.id.login_button).performClick()
        waitFor { password.error != null }
        assertEquals("Логин или пароль не верен", password.error.toString())

        password.text = water.password
        form.findViewById<View>(R.id.login_button).performClick()
        waitFor { form.isFinishing }
        val entry = stored(user)
        assertEquals("suvsoz", entry.child("type").getValue(String::class.java))
        val account = entry.child("object").getValue(SuvsozAccount::class.java)!!
        assertEquals(water.name, account.name)
        // The debt is stored as the negative balance -15000, and the fractional month consumption
        // survives as a float.
        assertEquals(-15000, account.balance)
        assertEquals(12345.5f, account.consumeMonth)
    }
}
